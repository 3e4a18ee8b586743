/*
 * Opens the hotel result page through openSearchResult when the header of the order page is
 * tapped.
 */
package com.uu.uunavi.uicell.hotel;

import android.view.View;

/**
 * 订单页的头部（订酒店）：打开当前位置周围的酒店列表
 */
final class HeaderClickListener implements View.OnClickListener {

	private final CellHotelMyOrder activity;

	HeaderClickListener(CellHotelMyOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openSearchResult();
	}
}
