/*
 * Passes each change straight to the message list actor's handleNewMessage, with the uucode, the
 * event and whether it came from the local database; nothing is filtered here.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.business.listener.ConversationChangeListener;

/**
 * 当前会话来了新消息或消息状态变了：交给消息列表处理
 */
class OpenConversationChangeListener implements ConversationChangeListener {

	private final IMConversationListViewActor actor;

	OpenConversationChangeListener(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void onConversationChanged(String uucode, String event, boolean isLocalDb) {
		actor.handleNewMessage(uucode, event, isLocalDb);
	}
}
