/*
 * On any account message, whatever its content, it calls getConversationSummary to reload the
 * conversation list.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImMessageListener;

/**
 * 收到账号消息（群通知、悠悠上报等）：重新读取会话列表
 */
class AccountMessageRefreshListener implements ImMessageListener {

	private final IMConversationListActor actor;

	AccountMessageRefreshListener(IMConversationListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onMessage(ImMessage msg) {
		actor.getConversationSummary();
	}
}
