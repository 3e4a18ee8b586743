/*
 * Hands the whole close to the booking page's onActivityFinished instead of calling finish
 * directly.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.view.View;

/**
 * 预约叫车页的“取消”：不预约了，关闭本页
 */
class CancelClickListener implements View.OnClickListener {

	private final CellTakeTaxiBooking activity;

	CancelClickListener(CellTakeTaxiBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onActivityFinished();
	}
}
