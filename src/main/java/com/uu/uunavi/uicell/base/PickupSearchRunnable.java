/*
 * Builds a pickup request at the item's latitude and longitude and hands it to
 * SearchEngine.requestPickup. run switches no threads itself, so whoever schedules it decides
 * where the request is made.
 */
package com.uu.uunavi.uicell.base;

import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.search.SearchEngine;
import com.uu.lib.map.actor.ActorItem;

/**
 * 还没有地址的点：在后台按它的位置做拾取检索，结果回到页面的 onGetPickupResult
 */
class PickupSearchRunnable implements Runnable {

	private final CellViewBase activity;

	private final ActorItem item;

	PickupSearchRunnable(CellViewBase activity, ActorItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void run() {
		PickupRequire require = new PickupRequire();
		require.setPosition(new GeoPoint(item.getLatitude(), item.getLongitude()));
		SearchEngine.requestPickup(require);
	}
}
