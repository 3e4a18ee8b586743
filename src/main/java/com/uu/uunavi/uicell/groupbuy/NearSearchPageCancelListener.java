/*
 * When the paging dialog is cancelled, cancels the request, clears pageLoading and moves
 * currentPage one step. It then ends any refresh or load-more spinner on both lists.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.DialogInterface;

/**
 * 取消翻页的等待框：停下请求，页码退回，列表停止加载
 */
final class NearSearchPageCancelListener implements DialogInterface.OnCancelListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchPageCancelListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dataManager.cancelRequest();
		activity.pageLoading = false;
		// In load mode 4 the page drops by one (3 becomes 2). In any other mode it rises by one (3
		// becomes 4).
		if (activity.loadMode == 4) {
			activity.currentPage--;
		} else {
			activity.currentPage++;
		}
		// Both lists are stopped, whichever one was showing.
		activity.dealListView.stopLoadMore();
		activity.dealListView.stopRefresh();
		activity.branchListView.stopLoadMore();
		activity.branchListView.stopRefresh();
	}
}
