/*
 * Turns map input on the taxi home page into a pickup place. Taps, long presses and picked points
 * of interest all go through onMapTapped, which acts only while the input actor is current.
 */
package com.uu.uunavi.uicell.taketaxi;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.MapPickPOI;
import com.uu.lib.uiactor.MapEventListener;

/**
 * 叫车首页的地图：还在填上车地点时，点地图（或地图上的兴趣点）就在那里上车
 */
class PickupMapListener implements MapEventListener {

	private final CellTaxiMain activity;

	PickupMapListener(CellTaxiMain activity) {
		this.activity = activity;
	}

	@Override
	public void onMapTapped(GeoPoint point) {
		// This compares references, so taps are ignored once any other actor is current.
		if (activity.currentActor == activity.inputActor) {
			activity.pickupAt(point);
		}
	}

	@Override
	public void onMapLongPressed(GeoPoint point) {
		onMapTapped(point);
	}

	@Override
	public void onPoiPicked(MapPickPOI poi) {
		if (poi != null) {
			onMapTapped(poi.point);
		}
	}

	@Override
	public void onTrafficPoiPicked(MapPickPOI poi) {
	}
}
