/*
 * Audio content item for a balloon: the no-argument constructor stamps code 3 so the item reports
 * itself as audio, and each property is read and written through a getter and setter that share
 * one JSON name. localSource is flagged isServerVisible = false, while duration and source are
 * not.
 */
package com.uu.engine.user.explore.balloon.bean;

import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityBaseStrut.BalloonContextEntityBase;
import com.uu.json.JSONable.JSON;

public class BalloonContextEntityAudio extends BalloonContextEntityBase {

	/**
	 * Value written into the inherited code field; picture items use 1 and text items 2.
	 */
	public static final int CODE_AUDIO = 3;

	public int duration;

	public String localSource;
	public String source;

	public BalloonContextEntityAudio() {
		this.code = CODE_AUDIO;
	}

	@JSON(name = "duration")
	public int getDuration() {
		return duration;
	}

	@JSON(isServerVisible = false, name = "localSource")
	public String getLocalSource() {
		return localSource;
	}

	@JSON(name = "source")
	public String getSource() {
		return source;
	}

	@JSON(name = "duration")
	public void setDuration(int duration) {
		this.duration = duration;
	}

	@JSON(isServerVisible = false, name = "localSource")
	public void setLocalSource(String localSource) {
		this.localSource = localSource;
	}

	@JSON(name = "source")
	public void setSource(String source) {
		this.source = source;
	}

}
