/*
 * Cancelling the dialog clears selectedOrder, which DetailLoadTask checks before it starts a
 * search.
 */
package com.uu.uunavi.uicell.hotel;

import android.content.DialogInterface;

/**
 * 取消查订单的酒店：放下选中的订单，查到的结果不再打开详情
 */
final class DetailLoadCancelListener implements DialogInterface.OnCancelListener {

	private final CellHotelMyOrder activity;

	DetailLoadCancelListener(CellHotelMyOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.selectedOrder = null;
	}
}
