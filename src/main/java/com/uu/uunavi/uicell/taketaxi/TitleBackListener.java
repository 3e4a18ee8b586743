package com.uu.uunavi.uicell.taketaxi;

/**
 * 预约叫车页标题栏的返回：关闭本页
 */
class TitleBackListener extends CancelClickListener {

	TitleBackListener(CellTakeTaxiBooking activity) {
		super(activity);
	}
}
