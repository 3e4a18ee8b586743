package com.uu.uunavi.uicell.taketaxi;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.user.CellUserMyUU;

/**
 * 预约叫车页标题栏的“我的悠悠”：打开个人中心
 */
class SendTask implements View.OnClickListener {

	private final CellTakeTaxiBooking activity;

	SendTask(CellTakeTaxiBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellUserMyUU.class));
	}
}
