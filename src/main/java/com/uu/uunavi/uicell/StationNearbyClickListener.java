/*
 * Opens the nearby-search page centred on a new GeoPoint made from the station's location, passing
 * the station name along.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.solvevel.android.util.GeoPoint;

/**
 * 公交站详情页的底栏按钮，周边：以站点为中心打开周边检索页
 */
final class StationNearbyClickListener implements View.OnClickListener {

	private final CellSearchBusStationDetailInfo activity;

	StationNearbyClickListener(CellSearchBusStationDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NearbyClick.openNearby(activity, new GeoPoint(activity.location), activity.stationName);
	}
}
