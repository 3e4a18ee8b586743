/*
 * Combines the system GPS switch with the location service. GPS off gives STATE_CLOSED; otherwise
 * any last fix gives STATE_LOCATED, and none gives STATE_SEARCHING.
 */
package com.uu.engine.util;

import com.uu.uunavi.uicommon.NetworkState;

/**
 * GPS状态：0 未打开，1 已打开、尚未定位，2 已打开并已定位
 */
public class GpsManager {

	public static final int STATE_CLOSED = 0;

	public static final int STATE_SEARCHING = 1;

	public static final int STATE_LOCATED = 2;

	private final LocationService locationService;

	public GpsManager(LocationService locationService) {
		this.locationService = locationService;
	}

	public int getGpsState() {
		// Only 0 counts as off; any other value counts as on.
		if (NetworkState.getGpsState() == 0) {
			return STATE_CLOSED;
		}
		return locationService.getLastLocation() != null ? STATE_LOCATED : STATE_SEARCHING;
	}
}
