package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.view.View;

/**
 * 我的订单页的订单条目：打开订单列表（列表的每一项写明订单的状态）
 */
class MyOrderPendingClickListener implements View.OnClickListener {

	private final CellUserMyOrder activity;

	MyOrderPendingClickListener(CellUserMyOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.uu.uunavi.uicell.hotel.CellHotelMyOrder");
		activity.startActivity(intent);
	}
}
