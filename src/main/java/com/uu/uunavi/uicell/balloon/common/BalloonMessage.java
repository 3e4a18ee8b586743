package com.uu.uunavi.uicell.balloon.common;

import android.text.SpannableString;

/**
 * One message of the balloon page's reply panel: a caught balloon (from its sender) or the user's
 * own reply, as text or voice; while its voice plays, lastDuration counts the seconds left.
 */
public class BalloonMessage {

	private String balloonId;
	private boolean own;
	/** "text" or "audio" */
	private String type;
	private String text;
	private String localSource;
	private String audioUrl;
	/** seconds */
	private int duration;
	private boolean playing;
	private String userName;
	private String time;
	private String avatarUrl;
	private String gender;
	private SpannableString spannable;

	/** Seconds of the voice left to play. */
	public int lastDuration;

	public String getBalloonId() {
		return balloonId;
	}

	public void setBalloonId(String balloonId) {
		this.balloonId = balloonId;
	}

	public boolean isOwn() {
		return own;
	}

	public void setOwn(boolean own) {
		this.own = own;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLocalSource() {
		return localSource;
	}

	public void setLocalSource(String localSource) {
		this.localSource = localSource;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	/** The image loader's key for the sender's picture. */
	public String getAvatarTag() {
		return balloonId + "_avatar";
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public SpannableString getSpannable() {
		return spannable;
	}

	public void setSpannable(SpannableString spannable) {
		this.spannable = spannable;
	}
}
