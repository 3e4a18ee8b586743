/*
 * Lets the message list ask the conversation page for its display mode.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 会话页告诉消息列表它的显示模式：1 时来了新消息要整表刷新
 */
public interface ConversationListListener {

	int getMode();
}
