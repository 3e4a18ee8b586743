package com.uu.uunavi.uicell.hotel;

import android.view.View;

/**
 * 酒店位置页标题栏的首页按钮：回到地图首页
 */
final class CallClickListener implements View.OnClickListener {

	private final CellHotelMyOrderLocation activity;

	CallClickListener(CellHotelMyOrderLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new HomeClickListener(activity).onClick(v);
	}
}
