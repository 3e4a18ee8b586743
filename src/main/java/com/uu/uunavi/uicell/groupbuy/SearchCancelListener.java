/*
 * When the loading dialog is cancelled, resets the data manager's search and clears the loading
 * flag. The page number stays as it was.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.DialogInterface;

/**
 * 取消“正在加载”：丢掉进行中的检索
 */
final class SearchCancelListener implements DialogInterface.OnCancelListener {

	private final CellGroupBuySearchResult activity;

	SearchCancelListener(CellGroupBuySearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dataManager.resetSearch();
		activity.loading = false;
	}
}
