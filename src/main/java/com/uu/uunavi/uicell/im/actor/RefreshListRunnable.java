/*
 * Updates the adapter first; the pull-down header is closed only if the list view still exists.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 界面线程：按消息列表刷新显示，收起下拉头
 */
class RefreshListRunnable implements Runnable {

	private final IMConversationListViewActor actor;

	RefreshListRunnable(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		actor.updateAdapter();
		if (actor.listView != null) {
			actor.listView.stopRefresh();
		}
	}
}
