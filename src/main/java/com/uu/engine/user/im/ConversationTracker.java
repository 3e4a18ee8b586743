/*
 * A singleton whose load marks a conversation as open by calling
 * ImChatManager.setConversationState with left set to false.
 */
package com.uu.engine.user.im;

/**
 * 打开着的会话：打开时记为当前会话，它的未读数清零，之后来的消息直接算已读
 */
public class ConversationTracker {

	public static final ConversationTracker instance = new ConversationTracker();

	public void load(String conversationId) {
		ImChatManager.getInstance().setConversationState(conversationId, false);
	}
}
