/*
 * Singleton holding the route currently loaded for guidance. Only this package can set it;
 * RouteGuider.loadRoute does.
 */
package com.uu.guide.business.route;

import com.uu.guide.bean.DriveRoute;

/**
 * 持有当前载入导航的路线。
 */
public class DriveRouteManager {

	private static final DriveRouteManager instance = new DriveRouteManager();

	private DriveRoute driveRoute;

	public static DriveRouteManager getInstance() {
		return instance;
	}

	public final DriveRoute getDriveRoute() {
		return driveRoute;
	}

	final void setDriveRoute(DriveRoute route) {
		driveRoute = route;
	}
}
