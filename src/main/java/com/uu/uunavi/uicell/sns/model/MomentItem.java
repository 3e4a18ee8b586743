/*
 * Holds one row's data as plain fields with getters and setters; no setter checks, copies or
 * derives anything, so the texts, flags and source values stay consistent only if the caller sets
 * them together. playing and downloading are public fields that callers write directly. compareTo
 * orders rows by createdTime reversed, so sorting puts the largest createdTime first, and equal
 * times compare as 0, which keeps their existing order in a stable sort.
 */
package com.uu.uunavi.uicell.sns.model;

import android.text.SpannableString;

import com.uu.engine.user.sns.bean.communication.SNSMoment;

import java.util.List;

/**
 * One row of a user's moment timeline (CellSnsMyhistoryPage): the moment with its texts made
 * ready for display, which of the day, time and month labels the row shows, and its voice's play
 * state. Rows sort newest first.
 */
public class MomentItem implements Comparable<MomentItem> {

	/**
	 * The source moment as handed in; no other field here is filled from it, so each one must be
	 * set separately.
	 */
	private SNSMoment moment;
	private String momentId;
	private String uucode;
	/**
	 * The only sort key for compareTo; rows sort correctly only if every row uses the same unit
	 * for it.
	 */
	private double createdTime;
	/**
	 * The three show flags are independent of each other and of the matching texts; nothing here
	 * checks that a shown label has its text set.
	 */
	private boolean showDay;
	private boolean showHour;
	private boolean showDate;
	private String timeText;
	private String hourText;
	private String dateText;
	private String locationText;
	private boolean mine;
	private SpannableString content;
	private SpannableString unsupportedContent;
	private int audioDuration;
	private String localAudioSource;
	private String audioSource;
	/** Which kinds the moment holds: 0 text, 1 pictures, 2 voice, 3 other (0 when absent). */
	private int[] contextTypes;
	private List localPictures;
	private List cloudPictures;
	/** Seconds left while the voice plays, -1 when it does not. */
	private int remainingSeconds = -1;

	/**
	 * Written directly by callers rather than through a setter; remainingSeconds holds the
	 * countdown for the same play state.
	 */
	public boolean playing;

	public boolean downloading;

	public SNSMoment getMoment() {
		return moment;
	}

	public void setMoment(SNSMoment moment) {
		this.moment = moment;
	}

	public String getMomentId() {
		return momentId;
	}

	public void setMomentId(String momentId) {
		this.momentId = momentId;
	}

	public String getUucode() {
		return uucode;
	}

	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

	public double getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(double createdTime) {
		this.createdTime = createdTime;
	}

	public boolean isShowDay() {
		return showDay;
	}

	public void setShowDay(boolean showDay) {
		this.showDay = showDay;
	}

	public boolean isShowHour() {
		return showHour;
	}

	public void setShowHour(boolean showHour) {
		this.showHour = showHour;
	}

	public boolean isShowDate() {
		return showDate;
	}

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}

	public String getTimeText() {
		return timeText;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public String getHourText() {
		return hourText;
	}

	public void setHourText(String hourText) {
		this.hourText = hourText;
	}

	public String getDateText() {
		return dateText;
	}

	public void setDateText(String dateText) {
		this.dateText = dateText;
	}

	public String getLocationText() {
		return locationText;
	}

	public void setLocationText(String locationText) {
		this.locationText = locationText;
	}

	public boolean isMine() {
		return mine;
	}

	public void setMine(boolean mine) {
		this.mine = mine;
	}

	public SpannableString getContent() {
		return content;
	}

	public void setContent(SpannableString content) {
		this.content = content;
	}

	public SpannableString getUnsupportedContent() {
		return unsupportedContent;
	}

	public void setUnsupportedContent(SpannableString unsupportedContent) {
		this.unsupportedContent = unsupportedContent;
	}

	public int getAudioDuration() {
		return audioDuration;
	}

	public void setAudioDuration(int audioDuration) {
		this.audioDuration = audioDuration;
	}

	public String getLocalAudioSource() {
		return localAudioSource;
	}

	public void setLocalAudioSource(String localAudioSource) {
		this.localAudioSource = localAudioSource;
	}

	public String getAudioSource() {
		return audioSource;
	}

	public void setAudioSource(String audioSource) {
		this.audioSource = audioSource;
	}

	/**
	 * Returns the stored array itself, so a caller that writes into it changes this row.
	 */
	public int[] getContextTypes() {
		return contextTypes;
	}

	public void setContextTypes(int[] contextTypes) {
		this.contextTypes = contextTypes;
	}

	public List getLocalPictures() {
		return localPictures;
	}

	public void setLocalPictures(List localPictures) {
		this.localPictures = localPictures;
	}

	public List getCloudPictures() {
		return cloudPictures;
	}

	public void setCloudPictures(List cloudPictures) {
		this.cloudPictures = cloudPictures;
	}

	public int getRemainingSeconds() {
		return remainingSeconds;
	}

	public void setRemainingSeconds(int remainingSeconds) {
		this.remainingSeconds = remainingSeconds;
	}

	@Override
	public int compareTo(MomentItem other) {
		// The arguments are swapped to reverse the order: for rows created at 200 and 100,
		// Double.compare(100, 200) is negative, so the row at 200 sorts first. Double.compare also
		// gives NaN and -0.0 a fixed place, which a comparison with < would not.
		return Double.compare(other.createdTime, createdTime);
	}
}
