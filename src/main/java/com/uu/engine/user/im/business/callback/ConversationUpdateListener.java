/*
 * Callback fired when the conversation list changes.
 */
package com.uu.engine.user.im.business.callback;

/**
 * 会话列表有变化（来了新消息、读了消息）时的回调
 */
public interface ConversationUpdateListener {

	void onConversationsUpdated();
}
