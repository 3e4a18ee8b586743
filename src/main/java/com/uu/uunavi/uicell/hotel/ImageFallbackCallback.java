package com.uu.uunavi.uicell.hotel;

import android.view.View;

/**
 * 订单详情标题栏的返回：关闭本页
 */
final class ImageFallbackCallback implements View.OnClickListener {

	private final CellHotelMyOrderDetialInfo activity;

	ImageFallbackCallback(CellHotelMyOrderDetialInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
