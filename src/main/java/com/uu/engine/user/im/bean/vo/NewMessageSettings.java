/*
 * Holds five boolean notification settings, each readable and writable under its own key, plus a
 * setting id and a default JSON string.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class NewMessageSettings extends JSONable {
	public static final String SETTING_ID = "NewMsgSetting";
	/**
	 * The default JSON turns on every setting except dnd, while a new instance starts with all
	 * five false until they are set.
	 */
	public static final String DEFAULT_INFO = "{\"accepted\":true,\"dnd\":false,\"voice\":true,\"vibrate\":true,\"distance\":true }";
	/**
	 * Package-private, so code in the same package can set these without the setters.
	 */
	boolean accepted, dnd, voice, vibrate, distance;

	@JSON(name = "accepted")
	public boolean isAccepted() {
		return accepted;
	}

	@JSON(name = "distance")
	public boolean isDistance() {
		return distance;
	}

	@JSON(name = "dnd")
	public boolean isDnd() {
		return dnd;
	}

	@JSON(name = "vibrate")
	public boolean isVibrate() {
		return vibrate;
	}

	@JSON(name = "voice")
	public boolean isVoice() {
		return voice;
	}

	@JSON(name = "accepted")
	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	@JSON(name = "distance")
	public void setDistance(boolean distance) {
		this.distance = distance;
	}

	@JSON(name = "dnd")
	public void setDnd(boolean dnd) {
		this.dnd = dnd;
	}

	@JSON(name = "vibrate")
	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	@JSON(name = "voice")
	public void setVoice(boolean voice) {
		this.voice = voice;
	}

}
