/*
 * Holds an audio item in a note's context list. It is read and written through the JSON-annotated
 * accessors it inherits and declares. The duration is an int and is 0 until set.
 */
package com.uu.engine.user.note.bean;

import com.uu.engine.user.note.bean.NoteContextEntityStruts.NoteContextEntity;
import com.uu.json.JSONable.JSON;

public class NoteAudioContextEntity extends NoteContextEntity {
	
	private String source;
	
	private int duration;
	
	private String localSource;

	@JSON(name="source")	
	public String getSource() {
		return source;
	}
	
	@JSON(name="source")
	public void setSource(String source) {
		this.source = source;
	}
	@JSON(name="duration")
	public int getDuration() {
		return duration;
	}
	
	@JSON(name="duration")
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * localSource is the only property in this class flagged isServerVisible=false; source and
	 * duration carry no such flag.
	 */
	@JSON(isServerVisible=false,name="localSource")
	public String getLocalSource() {
		return localSource;
	}

	@JSON(isServerVisible=false,name="localSource")
	public void setLocalSource(String localSource) {
		this.localSource = localSource;
	}
	
	
}
