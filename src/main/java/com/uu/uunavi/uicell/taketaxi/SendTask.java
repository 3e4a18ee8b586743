package com.uu.uunavi.uicell.taketaxi;

/**
 * 预约叫车页标题栏的“我的悠悠”：打开个人中心
 */
class SendTask extends NavClickListener {

	SendTask(CellTakeTaxiBooking activity) {
		super(activity);
	}
}
