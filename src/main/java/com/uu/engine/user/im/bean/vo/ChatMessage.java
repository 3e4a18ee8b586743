/*
 * Holds one chat message for display: id, send status, time, sender, category and a MessageType
 * that carries the type code and the content object. Several accessors are aliases over one field:
 * getSender and getSenderUucode, getSendStatus and getStatus, getMessageType and getBody,
 * getCreateTime and getTime. The text and audio helpers check the content with instanceof. They
 * return null, 0 or false when the content is of another type or when messageType is null.
 */
package com.uu.engine.user.im.bean.vo;

/**
 * 会话里的一条聊天消息（界面用的形式）：由 ConversationContentPo.convertToVo 从收到或发出的消息转来
 */
public class ChatMessage {

	/** 发送中（消息行转动状态图标） */
	public static final byte SEND_STATUS_SENDING = 2;

	/** 已发送（消息行不显示状态图标） */
	public static final byte SEND_STATUS_SENT = 1;

	/** 发送失败 */
	public static final byte SEND_STATUS_FAILED = 3;

	/** 单聊 */
	public static final int CATEGORY_PERSON = 1;

	/** 群聊 */
	public static final int CATEGORY_GROUP = 2;

	private String id;

	/**
	 * A new message starts as sending until setSendStatus changes it to sent or failed.
	 */
	private byte sendStatus = SEND_STATUS_SENDING;

	private double createTime;

	private String sender;

	private boolean breakpoint;

	private int category;

	private MessageType messageType;

	/** 列表里的显示状态 */
	private int state;

	private boolean showTime;

	/** 列表里显示的时间文字 */
	private String formattedTime;

	/** 列表里显示的内容文字 */
	private CharSequence displayText;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public byte getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(byte sendStatus) {
		this.sendStatus = sendStatus;
	}

	/** 消息时间（秒） */
	public double getCreateTime() {
		return createTime;
	}

	public void setCreateTime(double createTime) {
		this.createTime = createTime;
	}

	/** 发送者的UU号 */
	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	/**
	 * Returns the same field as getSender.
	 */
	public String getSenderUucode() {
		return sender;
	}

	/** 发送状态（同 getSendStatus） */
	public byte getStatus() {
		return sendStatus;
	}

	public boolean isBreakpoint() {
		return breakpoint;
	}

	public void setBreakpoint(boolean breakpoint) {
		this.breakpoint = breakpoint;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	/** 消息的内容（类型码与内容实体；同 getMessageType） */
	public MessageType getBody() {
		return messageType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isShowTime() {
		return showTime;
	}

	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
	}

	/** 文字消息的内容，其他类型为null */
	public String getText() {
		if (messageType != null && messageType.getContent() instanceof Text) {
			return ((Text) messageType.getContent()).getText();
		}
		return null;
	}

	/** 消息的内容实体（Text、Audio、Picture 等） */
	public Object getContent() {
		return messageType == null ? null : messageType.getContent();
	}

	/** 消息时间（秒） */
	public double getTime() {
		return createTime;
	}

	public String getFormattedTime() {
		return formattedTime;
	}

	public void setFormattedTime(String formattedTime) {
		this.formattedTime = formattedTime;
	}

	/**
	 * getTimeText, getTimeLabel and getFormattedTime share the one formattedTime field, so setting
	 * any of them changes what all three return.
	 */
	public String getTimeText() {
		return formattedTime;
	}

	public void setTimeText(String timeText) {
		this.formattedTime = timeText;
	}

	public String getTimeLabel() {
		return formattedTime;
	}

	public void setTimeLabel(String timeLabel) {
		this.formattedTime = timeLabel;
	}

	public CharSequence getDisplayText() {
		return displayText;
	}

	public void setDisplayText(CharSequence displayText) {
		this.displayText = displayText;
	}

	/** 语音消息的本地文件，其他类型为null */
	public String getLocalPath() {
		// getContent handles a null messageType, so this returns null rather than throwing.
		return getContent() instanceof Audio ? ((Audio) getContent()).getLocalPath() : null;
	}

	/** 语音消息的时长，其他类型为0 */
	public int getDuration() {
		// A message with no content returns 0, as a non-audio message does.
		return getContent() instanceof Audio ? ((Audio) getContent()).getDuration() : 0;
	}

	/** 语音消息已听过 */
	public boolean isPlayed() {
		// Returns false both for non-audio content and for audio not yet marked read.
		return getContent() instanceof Audio && ((Audio) getContent()).isRead();
	}
}
