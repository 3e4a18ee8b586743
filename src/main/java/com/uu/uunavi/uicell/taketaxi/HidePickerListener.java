/*
 * Only calls hideTimePicker; unlike the confirm button, it does not build bookingTime.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.view.View;

/**
 * 预约叫车页：点时间选择的标题，收起时间选择
 */
class HidePickerListener implements View.OnClickListener {

	private final CellTakeTaxiBooking activity;

	HidePickerListener(CellTakeTaxiBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideTimePicker();
	}
}
