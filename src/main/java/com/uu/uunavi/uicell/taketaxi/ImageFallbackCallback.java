package com.uu.uunavi.uicell.taketaxi;

/**
 * 预约叫车页：点日期，打开时间选择
 */
class ImageFallbackCallback extends HourLayoutClickListener {

	ImageFallbackCallback(CellTakeTaxiBooking activity) {
		super(activity);
	}
}
