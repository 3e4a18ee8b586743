/*
 * Rebuilds the history items and then refreshes the list, in that order so the list shows the new
 * items.
 */
package com.uu.uunavi.uicell;

/**
 * 反馈记录变了：在界面线程重新读记录、刷新列表
 */
class ErrorHistoryRefreshRunnable implements Runnable {

	private final CellPlaceErrorHistory history;

	ErrorHistoryRefreshRunnable(CellPlaceErrorHistory history) {
		this.history = history;
	}

	@Override
	public void run() {
		history.buildItems();
		CellPlaceErrorHistory.refreshList(history);
	}
}
