package com.uu.uunavi.uicell.taketaxi;

import android.view.View;

/**
 * 预约叫车页：点日期，打开时间选择
 */
class ImageFallbackCallback implements View.OnClickListener {

	private final CellTakeTaxiBooking activity;

	ImageFallbackCallback(CellTakeTaxiBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshTimeSelection();
		activity.timePickerPanel.setVisibility(View.VISIBLE);
		activity.mainPanel.setVisibility(View.GONE);
	}
}
