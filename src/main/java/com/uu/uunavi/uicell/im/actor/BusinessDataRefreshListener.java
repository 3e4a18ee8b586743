/*
 * Business-data listener for the conversation list: any change of ids re-reads the summaries,
 * while single messages are ignored here.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.callback.ImBusinessListener;

/**
 * 群组、邻友、通知等业务数据有变化：重新读取会话列表（账号消息本身由 AccountMessageRefreshListener 处理）
 */
class BusinessDataRefreshListener implements ImBusinessListener {

	private final IMConversationListActor actor;

	BusinessDataRefreshListener(IMConversationListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onMessage(ImMessage msg) {
		// 账号消息由 AccountMessageRefreshListener 刷新列表
	}

	@Override
	public void onIdsChanged(int... ids) {
		// The changed ids are not inspected; any change triggers a full re-read.
		actor.getConversationSummary();
	}
}
