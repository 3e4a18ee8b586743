/*
 * When the loading dialog is cancelled, asks the data manager to cancel the running request and
 * clears pageLoading. The page number is left as it is.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.DialogInterface;

/**
 * 取消加载的等待框：停下请求
 */
final class NearSearchLoadingCancelListener implements DialogInterface.OnCancelListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchLoadingCancelListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dataManager.cancelRequest();
		activity.pageLoading = false;
	}
}
