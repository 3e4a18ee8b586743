/*
 * Holds one ask-life list row as plain fields with getters and setters. It does no work of its
 * own, so whatever a page stores is exactly what the list reads back. Two sets of setters reach
 * the same fields: the plain setX methods and the alias setters at the end, which the pages use. A
 * later call through either name overwrites the earlier one, and the aliases have no getters, so
 * values are always read through the plain getters.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.model;

import android.text.SpannableString;
import java.util.List;

/**
 * One row of an ask-life question list: the asker, time, distance, text and pictures, send and
 * answer state (1 popular answer, 2 none, 3 adopted), and the answer shown under it (answerer names in
 * pairs: [i*2] the answerer, [i*2+1] the user replied to). My-question rows also carry the day,
 * hour and minute headers.
 */
public class AskLifeItem {

	/**
	 * Public flag with no accessor. Nothing in this class sets or reads it, so it stays false
	 * unless the code building the row sets it.
	 */
	public boolean isNew;
	/** A row of a question (not of an answer). */
	public boolean isQuestion;
	/** The main list's rows show the question's pictures. */
	public boolean isImage;
	private String questionId;
	private String uucode;
	private String userName;
	private String avatarUrl;
	private String localAvatar;
	private String distance;
	/**
	 * Kept as a double and never converted here. timeText is set on its own, so nothing in this
	 * class keeps the two in step.
	 */
	private double createdTime;
	private String timeText;
	private int iconRes;
	/**
	 * Stored as given. Nothing here checks a range for sendStatus or answerState, so any int a
	 * page sets comes back unchanged.
	 */
	private int sendStatus;
	private int answerState;
	private int answerCount;
	private int praiseCount;
	private SpannableString questionContent;
	private int[] imageTypes;
	/**
	 * A raw List whose element type is not fixed here, so readers must cast each entry. It and
	 * imageTypes are set separately, and nothing checks that their lengths match.
	 */
	private List imageList;
	private int answerPraiseCount;
	private String answerLocalAvatar;
	private SpannableString answerContent;
	private int[] answerContentTypes;
	/**
	 * This array and the arrays below are stored and returned as the very objects passed in, not
	 * copies. Changing an array after setting it changes this row too.
	 */
	private String[] userNames;
	private String[] avatarUrls;
	private String[] answerTimes;
	/**
	 * Only setReplyUucodes writes this field; setAnswerUucodes writes userUucodes instead.
	 */
	private String[] replyUucodes;
	private String[] userUucodes;
	private String[] answerIds;
	private String date;
	private String day;
	private String minute;
	/**
	 * The three show flags default to false and are set apart from date, day and minute. A header
	 * stays hidden until its flag is set true, even when its text is present.
	 */
	private boolean showDay;
	private boolean showHour;
	private boolean showMinute;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getUucode() {
		return uucode;
	}

	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getLocalAvatar() {
		return localAvatar;
	}

	public void setLocalAvatar(String localAvatar) {
		this.localAvatar = localAvatar;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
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

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public int getAnswerState() {
		return answerState;
	}

	public void setAnswerState(int answerState) {
		this.answerState = answerState;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public SpannableString getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(SpannableString questionContent) {
		this.questionContent = questionContent;
	}

	public int[] getImageTypes() {
		return imageTypes;
	}

	public void setImageTypes(int[] imageTypes) {
		this.imageTypes = imageTypes;
	}

	public List getImageList() {
		return imageList;
	}

	public void setImageList(List imageList) {
		this.imageList = imageList;
	}

	public int getAnswerPraiseCount() {
		return answerPraiseCount;
	}

	public void setAnswerPraiseCount(int answerPraiseCount) {
		this.answerPraiseCount = answerPraiseCount;
	}

	public String getAnswerLocalAvatar() {
		return answerLocalAvatar;
	}

	public void setAnswerLocalAvatar(String answerLocalAvatar) {
		this.answerLocalAvatar = answerLocalAvatar;
	}

	public SpannableString getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(SpannableString answerContent) {
		this.answerContent = answerContent;
	}

	public int[] getAnswerContentTypes() {
		return answerContentTypes;
	}

	public void setAnswerContentTypes(int[] answerContentTypes) {
		this.answerContentTypes = answerContentTypes;
	}

	public String[] getUserNames() {
		return userNames;
	}

	public void setUserNames(String[] userNames) {
		this.userNames = userNames;
	}

	public String[] getAvatarUrls() {
		return avatarUrls;
	}

	public void setAvatarUrls(String[] avatarUrls) {
		this.avatarUrls = avatarUrls;
	}

	public String[] getAnswerTimes() {
		return answerTimes;
	}

	public void setAnswerTimes(String[] answerTimes) {
		this.answerTimes = answerTimes;
	}

	public String[] getReplyUucodes() {
		return replyUucodes;
	}

	public void setReplyUucodes(String[] replyUucodes) {
		this.replyUucodes = replyUucodes;
	}

	public String[] getUserUucodes() {
		return userUucodes;
	}

	public void setUserUucodes(String[] userUucodes) {
		this.userUucodes = userUucodes;
	}

	public String[] getAnswerIds() {
		return answerIds;
	}

	public void setAnswerIds(String[] answerIds) {
		this.answerIds = answerIds;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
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

	public boolean isShowMinute() {
		return showMinute;
	}

	public void setShowMinute(boolean showMinute) {
		this.showMinute = showMinute;
	}

	// The main ask-life page (CellAskLifeMain) sets the same fields under these names.

	public void setShowName(String userName) {
		// Writes userName, the same field as setUserName and setNickname; whichever of them runs
		// last wins.
		this.userName = userName;
	}

	// The participated-questions page (CellAskLifeMyParticipatePage) sets these under its own names.

	public void setNickname(String userName) {
		// Same field as setShowName, read back through getUserName.
		this.userName = userName;
	}

	public void setDistanceText(String distance) {
		this.distance = distance;
	}

	/**
	 * Fills avatarUrl, read by getAvatarUrl. The local avatar path is a separate field, set
	 * through setLocalGravatar.
	 */
	public void setGravatar(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setLocalGravatar(String localAvatar) {
		this.localAvatar = localAvatar;
	}

	/**
	 * Sets iconRes, the same field as setIconRes.
	 */
	public void setShareIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setAnswersCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public void setQuestionText(SpannableString questionContent) {
		this.questionContent = questionContent;
	}

	/**
	 * Fills imageTypes, not answerContentTypes; the answer's types go through setAnswerTypes.
	 */
	public void setContentTypes(int[] imageTypes) {
		this.imageTypes = imageTypes;
	}

	public void setImageUrls(List imageList) {
		this.imageList = imageList;
	}

	public void setAnswerLocalGravatar(String answerLocalAvatar) {
		this.answerLocalAvatar = answerLocalAvatar;
	}

	public void setAnswerText(SpannableString answerContent) {
		this.answerContent = answerContent;
	}

	public void setAnswerTypes(int[] answerContentTypes) {
		this.answerContentTypes = answerContentTypes;
	}

	public void setNickNames(String[] userNames) {
		this.userNames = userNames;
	}

	/**
	 * Fills the answer-side avatarUrls array, not the asker's single avatarUrl.
	 */
	public void setAnswerPhotos(String[] avatarUrls) {
		this.avatarUrls = avatarUrls;
	}

	/**
	 * Writes userUucodes, the same array as setUserUucodes.
	 */
	public void setAnswerUucodes(String[] userUucodes) {
		this.userUucodes = userUucodes;
	}
}
