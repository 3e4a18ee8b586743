/*
 * Skips the update when the actor's list view is null, so running it after the list is gone does
 * nothing.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 界面线程：按消息列表刷新显示
 */
class RefreshViewRunnable implements Runnable {

	private final IMConversationListViewActor actor;

	RefreshViewRunnable(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		if (actor.listView != null) {
			actor.updateAdapter();
		}
	}
}
