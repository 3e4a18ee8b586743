/*
 * Works out the located status on each call from whether LocationProvider has a last location;
 * nothing is cached here.
 */
package com.uu.uunavi.uicommon;

import com.uu.lib.location.LocationProvider;

/**
 * 定位状态：0 还没有定位，1 已定位
 */
public class LocationStatus {

	public static final int NOT_LOCATED = 0;

	public static final int LOCATED = 1;

	public static int getStatus() {
		return LocationProvider.getLastLocation() == null ? NOT_LOCATED : LOCATED;
	}
}
