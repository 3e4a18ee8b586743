/*
 * Holds everything one mood row shows; whoever builds the list fills it and the row views read it
 * back. The private fields sit behind plain getters and setters that store and return the passed
 * value unchanged, with no checks and no copies. The playback, loading and unread flags are public
 * and are set directly. Nothing here computes one field from another or links them.
 */
package com.uu.uunavi.uicell.aroundThing.mood.model;

import android.text.SpannableString;
import java.util.List;

/**
 * One row of a mood list: the mood's author, time, distance, text, pictures and voice, its first
 * comments, praise state, and the row's playback and date-header state.
 */
public class MoodItem {

	/**
	 * These public flags have no accessors; they start false and change only by direct assignment.
	 */
	public boolean initialized;
	public boolean isPlayingMoodAudio;
	public boolean isPlayingCommentAudio;
	public boolean isLoadingMoodAudio;
	public boolean isLoadingCommentAudio;
	public boolean playing;
	public boolean downloading;
	/** 心情的语音、回复的语音还没听过（列表上显示未读的点） */
	public boolean voiceUnread;
	public boolean replyVoiceUnread;
	/** 心情ID；页面一开始的“当前项”还没有心情时为空串 */
	private String moodId = "";
	/**
	 * Object fields start null, and the int and double fields start at zero, until their setters
	 * run, so readers must allow for unset values.
	 */
	private String status;
	/**
	 * The number is only stored; the text forms below are set on their own.
	 */
	private double createdTime;
	private String timeText;
	private String distance;
	private String uucode;
	private String gravatar;
	private String localGravatar;
	private String showName;
	private int defaultPortrait;
	private int sendStatus;
	/**
	 * The counts take any int, negative included, because no setter checks a range.
	 */
	private int praiseCount;
	private int commentCount;
	/**
	 * Independent of praiseCount: setting one never changes the other.
	 */
	private boolean praised;
	private SpannableString content;
	/**
	 * Arrays and lists are stored by reference, so an array read through a getter and then edited
	 * changes this item too.
	 */
	private int[] contextTypes;
	/**
	 * A raw List, so nothing here checks the element types; readers cast them.
	 */
	private List pictures;
	private int audioDuration;
	private String localAudioSource;
	private int playCountdown;
	private String commentLocalGravatar;
	private SpannableString commentContent;
	private int[] commentTypes;
	/**
	 * Each comment array is set on its own, so nothing here keeps their lengths equal.
	 */
	private int[] commentAudioDurations;
	private String[] commentAudioSources;
	private String[] commentNames;
	private String[] commentGravatars;
	private String[] commentTimes;
	private String[] replyUucodes;
	private String[] commentUucodes;
	private String[] commentIds;
	/**
	 * itemTypes is one more int array, held by reference like the others.
	 */
	private int[] itemTypes;
	private List thumbs;
	/**
	 * Separate from audioDuration, as localAudioPath is from localAudioSource and thumbs from
	 * pictures; each has its own setter, so filling one leaves the other unchanged.
	 */
	private int duration;
	private String localAudioPath;
	private int playProgress;
	/**
	 * shortTime, timeText and createdTimeText are likewise three separate strings.
	 */
	private String shortTime;
	private String createdTimeText;
	private String displayMinute;
	private String displayDate;
	/**
	 * These date-header switches are all false until they are set.
	 */
	private boolean showDate;
	private boolean showHour;
	private boolean showMinute;
	private boolean deletable;

	/**
	 * Stays non-null unless setMoodId is given null, since the field starts set and the setter
	 * takes any value.
	 */
	public String getMoodId() {
		return moodId;
	}

	public void setMoodId(String moodId) {
		this.moodId = moodId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(double createdTime) {
		this.createdTime = createdTime;
	}

	public String getTimeText() {
		return timeText;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getUucode() {
		return uucode;
	}

	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

	/**
	 * gravatar and localGravatar are two separate fields; nothing here picks between them.
	 */
	public String getGravatar() {
		return gravatar;
	}

	public void setGravatar(String gravatar) {
		this.gravatar = gravatar;
	}

	public String getLocalGravatar() {
		return localGravatar;
	}

	public void setLocalGravatar(String localGravatar) {
		this.localGravatar = localGravatar;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public int getDefaultPortrait() {
		return defaultPortrait;
	}

	public void setDefaultPortrait(int defaultPortrait) {
		this.defaultPortrait = defaultPortrait;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public SpannableString getContent() {
		return content;
	}

	/**
	 * Keeps the given SpannableString itself, spans included.
	 */
	public void setContent(SpannableString content) {
		this.content = content;
	}

	public int[] getContextTypes() {
		return contextTypes;
	}

	public void setContextTypes(int[] contextTypes) {
		this.contextTypes = contextTypes;
	}

	/**
	 * Returns the stored list, or null if setPictures never ran.
	 */
	public List getPictures() {
		return pictures;
	}

	public void setPictures(List pictures) {
		this.pictures = pictures;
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

	public int getPlayCountdown() {
		return playCountdown;
	}

	/**
	 * Stored as given; nothing here counts it down.
	 */
	public void setPlayCountdown(int playCountdown) {
		this.playCountdown = playCountdown;
	}

	public String getCommentLocalGravatar() {
		return commentLocalGravatar;
	}

	public void setCommentLocalGravatar(String commentLocalGravatar) {
		this.commentLocalGravatar = commentLocalGravatar;
	}

	/**
	 * A single SpannableString, held apart from the per-comment arrays.
	 */
	public SpannableString getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(SpannableString commentContent) {
		this.commentContent = commentContent;
	}

	public int[] getCommentTypes() {
		return commentTypes;
	}

	public void setCommentTypes(int[] commentTypes) {
		this.commentTypes = commentTypes;
	}

	public int[] getCommentAudioDurations() {
		return commentAudioDurations;
	}

	public void setCommentAudioDurations(int[] commentAudioDurations) {
		this.commentAudioDurations = commentAudioDurations;
	}

	public String[] getCommentAudioSources() {
		return commentAudioSources;
	}

	public void setCommentAudioSources(String[] commentAudioSources) {
		this.commentAudioSources = commentAudioSources;
	}

	public String[] getCommentNames() {
		return commentNames;
	}

	public void setCommentNames(String[] commentNames) {
		this.commentNames = commentNames;
	}

	public String[] getCommentGravatars() {
		return commentGravatars;
	}

	public void setCommentGravatars(String[] commentGravatars) {
		this.commentGravatars = commentGravatars;
	}

	public String[] getCommentTimes() {
		return commentTimes;
	}

	public void setCommentTimes(String[] commentTimes) {
		this.commentTimes = commentTimes;
	}

	public String[] getReplyUucodes() {
		return replyUucodes;
	}

	/**
	 * Replaces the whole array reference; code that holds the old array keeps it.
	 */
	public void setReplyUucodes(String[] replyUucodes) {
		this.replyUucodes = replyUucodes;
	}

	public String[] getCommentUucodes() {
		return commentUucodes;
	}

	public void setCommentUucodes(String[] commentUucodes) {
		this.commentUucodes = commentUucodes;
	}

	/**
	 * Returns the stored array, not a copy.
	 */
	public String[] getCommentIds() {
		return commentIds;
	}

	public void setCommentIds(String[] commentIds) {
		this.commentIds = commentIds;
	}

	public int[] getItemTypes() {
		return itemTypes;
	}

	public void setItemTypes(int[] itemTypes) {
		this.itemTypes = itemTypes;
	}

	public List getThumbs() {
		return thumbs;
	}

	/**
	 * Null is accepted and stored, as in every setter with an object parameter.
	 */
	public void setThumbs(List thumbs) {
		this.thumbs = thumbs;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getLocalAudioPath() {
		return localAudioPath;
	}

	public void setLocalAudioPath(String localAudioPath) {
		this.localAudioPath = localAudioPath;
	}

	public int getPlayProgress() {
		return playProgress;
	}

	/**
	 * Any int is kept; nothing clamps it to the duration.
	 */
	public void setPlayProgress(int playProgress) {
		this.playProgress = playProgress;
	}

	public String getShortTime() {
		return shortTime;
	}

	public void setShortTime(String shortTime) {
		this.shortTime = shortTime;
	}

	public String getDisplayMinute() {
		return displayMinute;
	}

	public void setDisplayMinute(String displayMinute) {
		this.displayMinute = displayMinute;
	}

	public String getDisplayDate() {
		return displayDate;
	}

	public void setDisplayDate(String displayDate) {
		this.displayDate = displayDate;
	}

	/**
	 * Reads only the flag; it does not consult displayDate.
	 */
	public boolean isShowDate() {
		return showDate;
	}

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}

	public boolean isShowHour() {
		return showHour;
	}

	public void setShowHour(boolean showHour) {
		this.showHour = showHour;
	}

	public boolean isShowMinute() {
		return showMinute;
	}

	public void setShowMinute(boolean showMinute) {
		this.showMinute = showMinute;
	}

	public boolean isDeletable() {
		return deletable;
	}

	/**
	 * Only records the flag; nothing here removes the item.
	 */
	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public String getCreatedTimeText() {
		return createdTimeText;
	}

	/**
	 * Set apart from setCreatedTime, so changing the number does not rewrite this text.
	 */
	public void setCreatedTimeText(String createdTimeText) {
		this.createdTimeText = createdTimeText;
	}
}
