/*
 * On the UI thread, rebuilds the displayed rows first and only then refreshes the list.
 */
package com.uu.uunavi.uicell.im;

/**
 * 新邻友的数据变了（界面线程）：重建行并刷新列表
 */
class NewFriendUserUpdateTask implements Runnable {

	private final CellIMNewFriend activity;

	NewFriendUserUpdateTask(CellIMNewFriend activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.rebuildRows();
		activity.refreshList();
	}
}
