/*
 * Re-reads the conversation summaries each time the engine reports that conversations were
 * updated.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.business.callback.ConversationUpdateListener;

/**
 * 会话列表有变化（新消息、已读）：重新读取会话列表
 */
class ConversationRefreshListener implements ConversationUpdateListener {

	private final IMConversationListActor actor;

	ConversationRefreshListener(IMConversationListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onConversationsUpdated() {
		actor.getConversationSummary();
	}
}
