/*
 * Maps the chat manager's active check for a conversation to 1, otherwise to 0.
 */
package com.uu.uunavi.uicell.im.helper;

import com.uu.engine.user.im.ImChatManager;

/**
 * 一个会话的状态：1 正开着（来的消息直接算已读），0 没开着
 */
public class ConversationStatusHelper {

	public static int getStatus(String conversationId) {
		return ImChatManager.getInstance().isChatActive(conversationId) ? 1 : 0;
	}
}
