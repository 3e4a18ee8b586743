/*
 * Group conversation: its id is the group id and its type is always "group".
 */
package com.uu.engine.user.im.bean.vo;

/**
 * 群聊会话
 */
public class GroupChatSession extends ChatSession {

	public static final String TYPE = "group";

	public GroupChatSession(String groupId, int unreadCount) {
		super(groupId, unreadCount);
	}

	@Override
	public String getType() {
		return TYPE;
	}
}
