/*
 * When the branch wait dialog is cancelled, asks the data manager to cancel the request, clears
 * the page's loading flag, and stops both the list's pull-to-refresh and load-more indicators.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.DialogInterface;

/**
 * 取消分店的等待框：停下请求，列表停止刷新与加载
 */
final class BranchCancelListener implements DialogInterface.OnCancelListener {

	private final CellGroupBuyingBranchOffices activity;

	BranchCancelListener(CellGroupBuyingBranchOffices activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dataManager.cancelRequest();
		activity.loading = false;
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
	}
}
