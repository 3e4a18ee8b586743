package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.business.callback.ImBusinessListener;

/**
 * 群组、反馈、系统消息等业务数据有变化：重新读取会话列表
 */
class PhotoLongClickListener implements ImBusinessListener {

	private final IMConversationListActor actor;

	PhotoLongClickListener(IMConversationListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onBusinessChanged() {
		actor.getConversationSummary();
	}
}
