/*
 * Asks the conversation list view actor to refresh for every account message; the message itself
 * is never read, so every kind triggers the same refresh.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImMessageListener;

/**
 * 收到账号消息（邻友关系、用户资料变了等）：刷新消息列表
 */
class ImListener implements ImMessageListener {

	private final IMConversationListViewActor actor;

	ImListener(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void onMessage(ImMessage msg) {
		actor.runOnUiRefresh();
	}
}
