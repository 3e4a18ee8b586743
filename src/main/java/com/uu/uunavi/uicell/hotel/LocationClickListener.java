/*
 * Calls openLocation on the order detail page when its location button is tapped.
 */
package com.uu.uunavi.uicell.hotel;

import android.view.View;

/**
 * 订单详情的“位置”：在地图上看酒店
 */
final class LocationClickListener implements View.OnClickListener {

	private final CellHotelMyOrderDetialInfo activity;

	LocationClickListener(CellHotelMyOrderDetialInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openLocation();
	}
}
