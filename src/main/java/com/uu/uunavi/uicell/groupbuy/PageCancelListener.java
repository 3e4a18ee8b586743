/*
 * When a page load is cancelled, drops the running search, clears loading and shifts pageNo by one
 * step. It then stops both the refresh and the load-more animations.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.DialogInterface;

/**
 * 取消翻页：丢掉进行中的检索，页数退回，收起列表的刷新
 */
final class PageCancelListener implements DialogInterface.OnCancelListener {

	private final CellGroupBuySearchResult activity;

	PageCancelListener(CellGroupBuySearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dataManager.resetSearch();
		activity.loading = false;
		// Mode 4 subtracts one (page 5 becomes 4); every other mode adds one.
		activity.pageNo += activity.loadMode == 4 ? -1 : 1;
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
	}
}
