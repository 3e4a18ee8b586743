/*
 * Background step that polls the IM server once when connected, then asks the list to redraw; the
 * redraw runs whether or not the poll happened.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.ImManager;

/**
 * 后台线程：已连上时向服务器取一次新消息（新消息经会话监听显示出来）
 */
class BackgroundSyncRunnable implements Runnable {

	private final IMConversationListViewActor actor;

	BackgroundSyncRunnable(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		if (ImManager.getInstance().isConnected()) {
			ImManager.getInstance().poll();
		}
		actor.notifyAdapterChanged();
	}
}
