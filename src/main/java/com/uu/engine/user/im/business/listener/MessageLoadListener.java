/*
 * Callback delivering a conversation's loaded message list.
 */
package com.uu.engine.user.im.business.listener;

import java.util.List;

/**
 * 会话的消息列表读出后的回调
 */
public interface MessageLoadListener {

	void onMessagesLoaded(String conversationId, List messages);
}
