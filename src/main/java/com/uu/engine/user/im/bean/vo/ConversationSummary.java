/*
 * One row of the conversation list. The type defaults to the person chat and the name and portrait
 * default to empty strings. The shown time and the group-code and avatar getters derive from the
 * last message, id and portraitUrl.
 */
package com.uu.engine.user.im.bean.vo;

/**
 * 会话列表里的一项：会话的类型与ID（单聊为对方UU号）、显示的名字与头像、最后一条消息、未读数
 */
public class ConversationSummary {

	/** 单聊（会话列表与会话页认的拼法，同 PersonChatSession.TYPE） */
	public static final String TYPE_PERSON = "persion";

	/** 群聊 */
	public static final String TYPE_GROUP = "group";

	/**
	 * A summary whose type is never set reports the person type.
	 */
	private String type = TYPE_PERSON;

	private String id;

	private String userName = "";

	private String portraitUrl = "";

	private ChatMessage lastMessage;

	private int unreadCount;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns userName here; GroupReceipt overrides it to return the group's display name.
	 */
	public String getName() {
		return userName;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public ChatMessage getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(ChatMessage lastMessage) {
		this.lastMessage = lastMessage;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	/** 最后一条消息的时间（秒），没有消息时为0 */
	public double getShowTime() {
		// A last message created at 1500.5 gives 1500.5, and no message gives 0.
		return lastMessage == null ? 0 : lastMessage.getCreateTime();
	}

	/** 群的一项（找群时）：群ID */
	public String getGroupCode() {
		// Alias for getId.
		return id;
	}

	/** 头像（群为拼成的群头像）的本地文件 */
	public String getLocalSmallGravatar() {
		// Alias for getPortraitUrl.
		return portraitUrl;
	}
}
