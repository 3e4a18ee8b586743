/*
 * Reloads the request list on the UI thread by calling the page's loadData.
 */
package com.uu.uunavi.uicell.im;

/**
 * 来了新邻友或通讯录匹配的消息（界面线程）：重新读出列表
 */
class NewFriendMessageTask implements Runnable {

	private final CellIMNewFriend activity;

	NewFriendMessageTask(CellIMNewFriend activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadData();
	}
}
