/*
 * Unregisters orderQueryCallback so the abandoned page's result is ignored, steps currentPage back
 * without going below 1, and ends the list's load-more state.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.content.DialogInterface;

/**
 * 取消加载下一页：不再等它，页数退回
 */
final class LoadMoreCancelListener implements DialogInterface.OnCancelListener {

	private final CellTakeTaxiHistoryOrder activity;

	LoadMoreCancelListener(CellTakeTaxiHistoryOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.taxiManager.removeListener(activity.orderQueryCallback);
		if (activity.currentPage > 1) {
			activity.currentPage--;
		}
		activity.orderListView.stopLoadMore();
	}
}
