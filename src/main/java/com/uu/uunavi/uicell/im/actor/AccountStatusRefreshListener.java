/*
 * Reacts to account status changes.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.account.AccountListener;
import com.uu.engine.user.im.session.ImSessionService;

/**
 * 账号状态变了：会话服务换成当前账号，再重新读取会话列表
 */
class AccountStatusRefreshListener implements AccountListener {

	private final IMConversationListActor actor;

	AccountStatusRefreshListener(IMConversationListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onStatusChanged(int status) {
		// The session service gets the new uucode before the reload, so the summary is read for
		// the current account.
		ImSessionService.setUucode(actor.accountManager.getUucode());
		actor.getConversationSummary();
	}
}
