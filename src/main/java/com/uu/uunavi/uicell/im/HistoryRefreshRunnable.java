/*
 * Reloads the add history, rebuilds the rows, then refreshes the adapter. The order matters: the
 * rows are built from the fresh history before the list is redrawn.
 */
package com.uu.uunavi.uicell.im;

/**
 * 身份验证页发出后回来：重读添加记录并重画列表
 */
class HistoryRefreshRunnable implements Runnable {

	private final CellIMAddPersonHistory activity;

	HistoryRefreshRunnable(CellIMAddPersonHistory activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadHistories();
		activity.buildItems();
		activity.refreshAdapter();
	}
}
