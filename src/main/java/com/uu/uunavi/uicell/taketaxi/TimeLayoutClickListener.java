package com.uu.uunavi.uicell.taketaxi;

import android.view.View;

/**
 * 预约叫车页：点订单的时间栏，打开时间选择
 */
class TimeLayoutClickListener implements View.OnClickListener {

	private final CellTakeTaxiBooking activity;

	TimeLayoutClickListener(CellTakeTaxiBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshTimeSelection();
		activity.timePickerPanel.setVisibility(View.VISIBLE);
		activity.mainPanel.setVisibility(View.GONE);
	}
}
