/*
 * Opens the nearby search using the selected point's latitude and longitude as a GeoPoint,
 * together with the point's name.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.solvevel.android.util.GeoPoint;

/**
 * 选点详情页的周边：以这个点为中心打开周边检索页
 */
final class PoiNearbyClickListener implements View.OnClickListener {

	private final CellPoiDetailInfo activity;

	PoiNearbyClickListener(CellPoiDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NearbyClick.openNearby(activity, new GeoPoint(activity.poiInfo.getLatitude(), activity.poiInfo.getLongitude()),
				activity.poiInfo.getName());
	}
}
