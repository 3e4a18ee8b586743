package com.uu.uunavi.uicell.taketaxi;

import android.view.View;

/**
 * 预约叫车页：点预约时间，打开时间选择
 */
class TimeLayoutTapListener implements View.OnClickListener {

	private final CellTakeTaxiBooking activity;

	TimeLayoutTapListener(CellTakeTaxiBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshTimeSelection();
		activity.timePickerPanel.setVisibility(View.VISIBLE);
		activity.mainPanel.setVisibility(View.GONE);
	}
}
