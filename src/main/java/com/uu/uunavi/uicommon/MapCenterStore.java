/*
 * Synchronized holder for the map centre saved on leaving the map page. set and save perform the
 * same write, and ProDataStore.save reads the value.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;

/**
 * 离开地图页面时的地图中心
 */
public class MapCenterStore {

	private static GeoPoint point;

	public static synchronized GeoPoint get() {
		return point;
	}

	public static synchronized void set(GeoPoint value) {
		point = value;
	}

	public static synchronized void save(GeoPoint value) {
		point = value;
	}
}
