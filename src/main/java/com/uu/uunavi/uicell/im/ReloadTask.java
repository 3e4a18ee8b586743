/*
 * Replaces the page's messages with the manager's notification messages and rebuilds the items. It
 * then runs MessagesLoadedTask with that same list.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImContactManager;

/**
 * 界面线程里重读群通知、重建列表行并显示
 */
class ReloadTask implements Runnable {

	private final CellIMGroupNotificationMessage activity;

	ReloadTask(CellIMGroupNotificationMessage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		synchronized ("lock") {
			activity.messages.clear();
			activity.messages.addAll(ImContactManager.getInstance().getNotificationMessages());
		}
		activity.buildItems();
		// run is called directly rather than posted, so it finishes on this thread before this
		// method returns.
		new MessagesLoadedTask(activity, activity.messages).run();
	}
}
