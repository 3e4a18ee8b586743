package com.uu.uunavi.uicell.hotel;

import android.view.View;

/**
 * 订单详情标题栏的首页按钮：回到地图首页
 */
final class ImageClickListener implements View.OnClickListener {

	private final CellHotelMyOrderDetialInfo activity;

	ImageClickListener(CellHotelMyOrderDetialInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new HomeClickListener(activity).onClick(v);
	}
}
