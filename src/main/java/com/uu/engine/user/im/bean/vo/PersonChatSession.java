/*
 * Person conversation: its id is the other user's uucode and its type is the string "persion".
 */
package com.uu.engine.user.im.bean.vo;

/**
 * 单聊会话
 */
public class PersonChatSession extends ChatSession {

	public static final String TYPE = "persion";

	public PersonChatSession(String uucode, int unreadCount) {
		super(uucode, unreadCount);
	}

	@Override
	public String getType() {
		return TYPE;
	}
}
