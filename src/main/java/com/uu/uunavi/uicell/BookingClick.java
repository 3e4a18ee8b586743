/*
 * Booking button on the place detail page. It puts the place's name and position into the static
 * HotelSearchParams, then opens the hotel list in "arround" search mode.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

import com.solvevel.android.util.GeoPoint;
import com.uu.uunavi.uicell.hotel.CellHotelSearchListResult;
import com.uu.uunavi.uicommon.HotelSearchParams;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 地点详情页的“预订”：以这个地点为中心打开周边酒店列表（已打开的先关掉）
 */
final class BookingClick implements View.OnClickListener {

	private final CellPoiDetail activity;

	BookingClick(CellPoiDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An already-open hotel list is exited first, before the shared parameters are replaced.
		if (UIActivity.IsActivityOpened(CellHotelSearchListResult.class)) {
			UIActivity.ExitToActivityBefore(CellHotelSearchListResult.class);
		}
		// The intent carries only the search type. The name and center travel through
		// HotelSearchParams, so they are set before startActivity.
		HotelSearchParams.setAddress(activity.currentPoi.getName());
		// GeoPoint is built with latitude first, then longitude.
		HotelSearchParams.setCenter(new GeoPoint(activity.currentPoi.getLatitude(), activity.currentPoi.getLongitude()));
		Intent intent = new Intent(activity, CellHotelSearchListResult.class);
		intent.putExtra("searchType", "arround");
		activity.startActivity(intent);
	}
}
