/*
 * When an order load is cancelled, stops the refresh and load-more animations. The page number and
 * the current orders are left unchanged.
 */
package com.uu.uunavi.uicell.hotel;

import android.content.DialogInterface;

/**
 * 取消取订单：不再等这一页，停下列表的拉动
 */
final class OrderLoadCancelListener implements DialogInterface.OnCancelListener {

	private final CellHotelMyOrder activity;

	OrderLoadCancelListener(CellHotelMyOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.orderListView.stopRefresh();
		activity.orderListView.stopLoadMore();
	}
}
