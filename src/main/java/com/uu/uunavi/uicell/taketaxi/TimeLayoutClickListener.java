package com.uu.uunavi.uicell.taketaxi;

/**
 * 预约叫车页：点订单的时间栏，打开时间选择
 */
class TimeLayoutClickListener extends HourLayoutClickListener {

	TimeLayoutClickListener(CellTakeTaxiBooking activity) {
		super(activity);
	}
}
