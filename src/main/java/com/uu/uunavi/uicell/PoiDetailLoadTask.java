/*
 * Builds a pickup request from the selected point's name and coordinates and submits it; this call
 * returns nothing, so the answer must arrive elsewhere.
 */
package com.uu.uunavi.uicell;

import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.search.SearchEngine;

/**
 * 选点详情页在后台取点的详情：按点的名称在它的位置上拾取，结果回到页面的 onGetPickupResult
 */
final class PoiDetailLoadTask implements Runnable {

	private final CellPoiDetailInfo activity;

	PoiDetailLoadTask(CellPoiDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PickupRequire request = new PickupRequire();
		request.setKeyword(activity.poiInfo.getName());
		// The point is built latitude first, then longitude.
		request.setPosition(new GeoPoint(activity.poiInfo.getLatitude(), activity.poiInfo.getLongitude()));
		SearchEngine.requestPickup(request);
	}
}
