/*
 * A worker-thread task that passes the whole friend list to mergeUsers and then calls
 * refreshOnlineCount.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImContactManager;

/**
 * 在工作线程里取邻友，留下悠密，排序后显示
 */
class YouMiLoadTask implements Runnable {

	private final CellIMYouMi activity;

	YouMiLoadTask(CellIMYouMi activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mergeUsers(ImContactManager.getInstance().getFriends());
		activity.refreshOnlineCount();
	}
}
