package com.uu.uunavi.uicell.taketaxi;

/**
 * 预约叫车页：点预约时间，打开时间选择
 */
class TimeLayoutTapListener extends HourLayoutClickListener {

	TimeLayoutTapListener(CellTakeTaxiBooking activity) {
		super(activity);
	}
}
