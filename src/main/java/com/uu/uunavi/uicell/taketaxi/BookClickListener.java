/*
 * pending is set before submitBooking, so any further taps while a booking is out are ignored;
 * DialogCancelListener clears the flag again.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.view.View;

/**
 * 预约叫车页的“预约”：还没有在等结果时，提交预约
 */
class BookClickListener implements View.OnClickListener {

	private final CellTakeTaxiBooking activity;

	BookClickListener(CellTakeTaxiBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.pending) {
			activity.pending = true;
			activity.submitBooking();
		}
	}
}
