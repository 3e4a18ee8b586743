/*
 * When the history page's waiting dialog is cancelled, the page stops listening for the order
 * query result and ends the list's refresh animation.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.content.DialogInterface;

/**
 * 取消“请稍候”：不再等这一页
 */
final class RefreshCancelListener implements DialogInterface.OnCancelListener {

	private final CellTakeTaxiHistoryOrder activity;

	RefreshCancelListener(CellTakeTaxiHistoryOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.taxiManager.removeListener(activity.orderQueryCallback);
		activity.orderListView.stopRefresh();
	}
}
