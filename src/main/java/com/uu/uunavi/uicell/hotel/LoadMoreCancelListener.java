/*
 * Undoes the page step of a cancelled load and stops both pull animations on the order list.
 */
package com.uu.uunavi.uicell.hotel;

import android.content.DialogInterface;

/**
 * 取消加载下一页：页码退回原来那一页，停下列表的拉动
 */
final class LoadMoreCancelListener implements DialogInterface.OnCancelListener {

	private final CellHotelMyOrder activity;

	LoadMoreCancelListener(CellHotelMyOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The page never drops below 1: page 1 stays 1, and page 3 becomes 2.
		if (activity.currentPage > 1) {
			activity.currentPage--;
		}
		activity.orderListView.stopRefresh();
		activity.orderListView.stopLoadMore();
	}
}
