/*
 * Builds the same pickup request as the detail-info loader, but from the detail page's currentPoi,
 * and submits it without waiting.
 */
package com.uu.uunavi.uicell;

import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.search.SearchEngine;

/**
 * 地点详情页在后台取地点的详情：按地点的名称在它的位置上拾取，结果回到页面的 onGetPickupResult
 */
final class PoiLoader implements Runnable {

	private final CellPoiDetail activity;

	PoiLoader(CellPoiDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PickupRequire request = new PickupRequire();
		request.setKeyword(activity.currentPoi.getName());
		request.setPosition(new GeoPoint(activity.currentPoi.getLatitude(), activity.currentPoi.getLongitude()));
		// Nothing here reads a result; the engine call is fire-and-forget from this side.
		SearchEngine.requestPickup(request);
	}
}
