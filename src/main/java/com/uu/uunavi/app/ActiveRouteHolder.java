/*
 * Keeps one ParkingDetail in a static field that any code can set and read; it is null until set.
 */
package com.uu.uunavi.app;

import com.uu.uunavi.biz.model.ParkingDetail;

public class ActiveRouteHolder {
	private static ParkingDetail activeRoute;

	public static ParkingDetail getActiveRoute() {
		return activeRoute;
	}

	public static void setActiveRoute(ParkingDetail pd) {
		activeRoute = pd;
	}
}
