/*
 * Re-reads the conversation summaries whenever a group's location sharing starts or stops; the
 * group id and flag are not used.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.FriendLocationChangeListener;

/**
 * 群组的位置共享开始或结束：重新读取会话列表（“位置共享中”随之显示或消失）
 */
class FriendLocationListener implements FriendLocationChangeListener {

	private final IMConversationListActor actor;

	FriendLocationListener(IMConversationListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onShareChanged(String groupId, boolean sharing) {
		actor.getConversationSummary();
	}
}
