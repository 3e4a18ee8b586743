/*
 * A singleton summary for the interface: how many of the drive, walk and bus routes are valid, and
 * the last known location.
 */
package com.uu.engine.core;

import android.location.Location;

import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.util.AppConfig;

/**
 * 引擎的总管：界面上的引擎计数与最近的定位
 */
public class EngineManager {

	private static final EngineManager instance = new EngineManager();

	public static EngineManager getInstance() {
		return instance;
	}

	/** 已算出的路线条数（驾车、步行、公交各一条） */
	public int getRouteCount() {
		int count = 0;
		// The count runs from 0 to 3; for example, valid drive and walk routes with an invalid bus
		// route give 2.
		if (RouteManager.getDriveRoute().isValid()) {
			count++;
		}
		if (RouteManager.getWalkRoute().isValid()) {
			count++;
		}
		if (RouteManager.getBusRoute().isValid()) {
			count++;
		}
		return count;
	}

	/** 最近的定位，还没有定位时为空 */
	public Location getLastLocation() {
		return AppConfig.getInstance().getLocationService().getLastLocation();
	}
}
