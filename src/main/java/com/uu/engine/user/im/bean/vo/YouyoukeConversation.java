/*
 * One-to-one conversation entry with the other user, the last message, the unread count and the
 * distance. The avatar and name helpers read from the user and fall back when it is null.
 */
package com.uu.engine.user.im.bean.vo;

/**
 * 悠悠客会话：和一个不是邻友、也不是悠密的人的单聊，带最后一条消息、未读数与距离（公里，不知道时为-1）
 */
public class YouyoukeConversation {

	private User user;

	private ChatMessage lastMessage;

	private int unreadCount;

	/**
	 * -1 until a distance is set, so 0 means the user is at zero distance, not that the distance
	 * is unknown.
	 */
	private double distance = -1;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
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

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/** 对方的本地小头像 */
	public String getAvatarPath() {
		// Null when no user is set.
		return user == null ? null : user.getLocalSmallGravatar();
	}

	public String getDisplayName() {
		// Returns an empty string, not null, when no user is set.
		return user == null ? "" : user.getShowName();
	}
}
