/*
 * Fetches the count on this thread, stores it on the page, and then asks the header to update.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 朋友圈首页回到前台（在后台）：向服务器取新消息（评论、赞）的条数，页头跟着变
 */
class LoadUnreadCountTask implements Runnable {

	private final CellSnsMain activity;

	LoadUnreadCountTask(CellSnsMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.unreadCount = activity.snsUpdater.requestUnreadCount();
		activity.updateHeaderInfo();
	}
}
