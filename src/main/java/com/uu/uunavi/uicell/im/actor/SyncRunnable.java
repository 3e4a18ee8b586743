/*
 * The flag is cleared before loading, so the history fetch happens only once; the UI refresh
 * notice is sent on every run.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 后台线程：本地没有聊天记录时，向服务器取历史消息；再刷新列表
 */
class SyncRunnable implements Runnable {

	private final IMConversationListViewActor actor;

	SyncRunnable(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		if (actor.needsRefresh) {
			actor.needsRefresh = false;
			actor.loadMoreMessages();
		}
		actor.notifyDataChangedOnUi();
	}
}
