/*
 * Derives the route to draw from RouteManager on every call instead of storing it; getState picks
 * one kind of route, and getRoute and getSegments read the matching route.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.search.beans.SBusRoute;
import com.solvevel.android.search.beans.SBusRouteResult;
import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.route.model.BusRoute;
import com.uu.engine.route.model.RouteModel;

import java.util.List;

/**
 * 地图页要画的当前路线：已算出的驾车（状态 1）、公交（0）或步行（2）路线，没有时为 -1。
 * 路线取自 {@link RouteManager}；公交路线画第一个方案。
 */
public class CurrentRouteState {

	public static final int NONE = -1;

	public static final int BUS = 0;

	public static final int DRIVE = 1;

	public static final int WALK = 2;

	public static synchronized int getState() {
		// Checked in the order drive, bus, walk, so when several routes are valid the first valid
		// one wins.
		if (RouteManager.getDriveRoute().isValid()) {
			return DRIVE;
		}
		if (RouteManager.getBusRoute().isValid()) {
			return BUS;
		}
		if (RouteManager.getWalkRoute().isValid()) {
			return WALK;
		}
		return NONE;
	}

	public static int getRouteMode() {
		return getState();
	}

	/** 当前状态的路线，没有时为空 */
	public static synchronized RouteModel getRoute() {
		// Calls getState again under the same class lock, which is reentrant.
		switch (getState()) {
			case DRIVE:
				return RouteManager.getDriveRoute();
			case BUS:
				return RouteManager.getBusRoute();
			case WALK:
				return RouteManager.getWalkRoute();
			default:
				return null;
		}
	}

	/** 公交路线的第一个方案（各段换乘），没有公交路线或方案时为空 */
	public static synchronized SBusRoute getSegments() {
		BusRoute route = RouteManager.getBusRoute();
		// An invalid bus route is treated the same as one with no result.
		SBusRouteResult result = route.isValid() ? route.getResult() : null;
		if (result == null) {
			return null;
		}
		List routes = result.getRoutes();
		if (routes == null || routes.isEmpty()) {
			return null;
		}
		// Only the first plan is returned; the list holds SBusRoute items.
		return (SBusRoute) routes.get(0);
	}
}
