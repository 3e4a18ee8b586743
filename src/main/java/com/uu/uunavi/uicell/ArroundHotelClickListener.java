/*
 * Click handler for the hotel booking entry. Opening the hotel list is left entirely to the
 * activity's openHotelResultList.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 周边页的“订酒店”：打开周边的酒店列表
 */
final class ArroundHotelClickListener implements View.OnClickListener {

	private final CellSearchArround activity;

	ArroundHotelClickListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openHotelResultList();
	}
}
