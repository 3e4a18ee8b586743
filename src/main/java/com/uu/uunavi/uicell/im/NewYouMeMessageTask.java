/*
 * Reads the requests and rebuilds rows under the page lock, then refreshes the list outside it.
 */
package com.uu.uunavi.uicell.im;

/**
 * 界面线程上重新读出悠密申请，重建行并刷新列表
 */
class NewYouMeMessageTask implements Runnable {

	private final CellIMNewYouMe activity;

	NewYouMeMessageTask(CellIMNewYouMe activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		synchronized (activity) {
			activity.loadEntries();
			activity.rebuildRows();
		}
		activity.refreshList();
	}
}
