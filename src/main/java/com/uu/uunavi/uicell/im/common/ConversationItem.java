/*
 * Plain value holder for one conversation row with no logic; every accessor only stores or returns
 * its field. Fields never set keep Java defaults: null strings, zero resource ids and colours,
 * false flags, so an unset item gives no badge text and a zero status icon. The badge, status
 * colour and status icon accessors do not share names between setter and getter, so renaming one
 * side means changing both the code that fills rows and the code that draws them.
 */
package com.uu.uunavi.uicell.im.common;

/**
 * 会话列表的一行：头像、名称、未读徽章（背景与数字）、时间或距离、位置共享状态（文字与颜色）、
 * 发送状态图标、最后一条消息（发送者与内容）。列表填行与读行时各用一种叫法：
 * setName/getNameText，setBadgeRes/getTitleColor 与 setBadgeText/getTitle（未读徽章），
 * setColor/getStatusColor（状态文字的颜色），setStatusIcon/getBadgeRes（内容前的发送状态图标）
 */
public class ConversationItem {

	/**
	 * Conversation kind as a string; this class stores it without reading it.
	 */
	private String type;
	private String portraitUrl;
	/**
	 * Drawable id for the portrait, kept alongside portraitUrl; which one is shown is decided by
	 * the row-drawing code.
	 */
	private int portraitRes;
	private String name;
	private int badgeRes;
	private String badgeText;
	private boolean dotShown;
	private boolean leader;
	private String timeText;
	private String statusText;
	/**
	 * Colour for statusText; written only through setColor.
	 */
	private int statusColor;
	/**
	 * Drawable id of the sending-state icon; 0 means none.
	 */
	private int statusIcon;
	private String senderName;
	private boolean senderShown;
	private String content;
	private int contentColor;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public int getPortraitRes() {
		return portraitRes;
	}

	public void setPortraitRes(int portraitRes) {
		this.portraitRes = portraitRes;
	}

	public String getNameText() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 未读徽章的背景 */
	public int getTitleColor() {
		return badgeRes;
	}

	public void setBadgeRes(int badgeRes) {
		this.badgeRes = badgeRes;
	}

	/** 未读徽章的数字 */
	public String getTitle() {
		return badgeText;
	}

	public void setBadgeText(String badgeText) {
		this.badgeText = badgeText;
	}

	public boolean isDotShown() {
		return dotShown;
	}

	public void setDotShown(boolean dotShown) {
		this.dotShown = dotShown;
	}

	public boolean isLeader() {
		return leader;
	}

	public void setLeader(boolean leader) {
		this.leader = leader;
	}

	public String getTimeText() {
		return timeText;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public int getStatusColor() {
		return statusColor;
	}

	public void setColor(int color) {
		// The only setter for statusColor.
		this.statusColor = color;
	}

	/** 内容前的发送状态图标，没有时为0 */
	public int getBadgeRes() {
		return statusIcon;
	}

	public void setStatusIcon(int statusIcon) {
		this.statusIcon = statusIcon;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public boolean isSenderShown() {
		return senderShown;
	}

	public void setSenderShown(boolean senderShown) {
		this.senderShown = senderShown;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getContentColor() {
		return contentColor;
	}

	public void setContentColor(int contentColor) {
		this.contentColor = contentColor;
	}
}
