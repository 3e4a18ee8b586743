package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.bean.vo.ConversationSummary;

/**
 * 后台线程：重新读取一个会话的未读数，该会话还在列表里时刷新列表
 */
class UnreadCountLoadRunnable implements Runnable {

	private final IMConversationListActor actor;

	private final ConversationSummary summary;

	UnreadCountLoadRunnable(IMConversationListActor actor, ConversationSummary summary) {
		this.actor = actor;
		this.summary = summary;
	}

	@Override
	public void run() {
		summary.setUnreadCount(ImChatManager.getInstance().getUnreadCount(summary.getId()));
		actor.onSummaryChanged(summary.getId());
	}
}
