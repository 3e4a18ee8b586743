/*
 * Any session change, whatever its kind, triggers a full reload of the conversation summaries
 * through getConversationSummary.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.ImSessionListener;

/**
 * IM 会话服务的状态变了（连上、断开、换了账号）：重新读取会话列表
 */
class SessionChangeRefreshListener implements ImSessionListener {

	private final IMConversationListActor actor;

	SessionChangeRefreshListener(IMConversationListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onSessionChanged() {
		actor.getConversationSummary();
	}
}
