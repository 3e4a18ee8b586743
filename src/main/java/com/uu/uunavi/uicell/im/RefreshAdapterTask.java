/*
 * Runs updateEmptyState on the friend page. It holds nothing but the page it acts on.
 */
package com.uu.uunavi.uicell.im;

/**
 * 界面线程里按现在的邻友重建列表行并刷新（空列表时显示空视图）
 */
class RefreshAdapterTask implements Runnable {

	private final CellIMFriend activity;

	RefreshAdapterTask(CellIMFriend activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateEmptyState();
	}
}
