/*
 * Selects the list's last row so the newest message is brought into view.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 列表滚到最后一行
 */
class DelayedScrollRunnable implements Runnable {

	private final IMConversationListViewActor actor;

	DelayedScrollRunnable(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		actor.listView.setSelection(actor.listView.getCount() - 1);
	}
}
