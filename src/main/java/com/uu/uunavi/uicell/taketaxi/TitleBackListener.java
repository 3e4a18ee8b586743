package com.uu.uunavi.uicell.taketaxi;

import android.view.View;

/**
 * 预约叫车页标题栏的返回：关闭本页
 */
class TitleBackListener implements View.OnClickListener {

	private final CellTakeTaxiBooking activity;

	TitleBackListener(CellTakeTaxiBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onActivityFinished();
	}
}
