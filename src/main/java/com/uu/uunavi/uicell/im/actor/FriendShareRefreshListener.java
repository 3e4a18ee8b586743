/*
 * Re-reads the conversation summaries whenever location sharing with a friend starts or stops; the
 * uucode and flag are not used.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.ShareLocationChangeListener;

/**
 * 和好友的位置共享开始或结束：重新读取会话列表（“位置共享中”随之显示或消失）
 */
class FriendShareRefreshListener implements ShareLocationChangeListener {

	private final IMConversationListActor actor;

	FriendShareRefreshListener(IMConversationListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onShareChanged(long uucode, boolean sharing) {
		actor.getConversationSummary();
	}
}
