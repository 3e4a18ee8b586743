package com.uu.uunavi.uicell.hotel;

import android.view.View;

/**
 * 酒店位置页标题栏的返回：关闭本页
 */
final class RouteClickListener implements View.OnClickListener {

	private final CellHotelMyOrderLocation activity;

	RouteClickListener(CellHotelMyOrderLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
