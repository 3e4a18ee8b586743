package com.uu.engine.core;

import com.uu.engine.route.manager.RouteManager;

/**
 * 引擎的总管：界面上的引擎计数
 */
public class EngineManager {

	private static final EngineManager instance = new EngineManager();

	public static EngineManager getInstance() {
		return instance;
	}

	/** 已算出的路线条数（驾车、步行、公交各一条） */
	public int getRouteCount() {
		int count = 0;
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
}
