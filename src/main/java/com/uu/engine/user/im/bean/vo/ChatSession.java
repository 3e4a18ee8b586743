/*
 * Base for a conversation. The id is fixed at construction, the unread count can be changed, and
 * each subclass supplies its type string.
 */
package com.uu.engine.user.im.bean.vo;

/**
 * 一个会话：类型（"persion" 单聊、"group" 群聊）、ID（对方UU号或群ID）与未读数
 */
public abstract class ChatSession {

	private final String id;

	private int unreadCount;

	protected ChatSession(String id, int unreadCount) {
		this.id = id;
		this.unreadCount = unreadCount;
	}

	/**
	 * Each subclass returns a constant: "persion" for a person chat and "group" for a group chat.
	 */
	public abstract String getType();

	public String getId() {
		return id;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}
