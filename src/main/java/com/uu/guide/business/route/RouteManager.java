/*
 * Keeps one process-wide map from route type to its computed route. Every access is synchronized
 * on the single instance, and only this package can store routes.
 */
package com.uu.guide.business.route;

import com.uu.guide.bean.DriveRoute;

import java.util.HashMap;

/**
 * 按路线类型保存算出的路线。
 */
public class RouteManager {

	private static final RouteManager instance = new RouteManager();

	private final HashMap<Integer, DriveRoute> routes = new HashMap<Integer, DriveRoute>();

	public static RouteManager getInstance() {
		return instance;
	}

	public synchronized final DriveRoute getRoute(int type) {
		return routes.get(type);
	}

	synchronized final void putRoute(int type, DriveRoute route) {
		routes.put(type, route);
	}

	/**
	 * @return true 当该类型有路线并已删除
	 */
	public synchronized final boolean removeRoute(int type) {
		// A type that is mapped to null also reports false, because remove returns the old value.
		return routes.remove(type) != null;
	}

	public synchronized final void removeAllRoutes() {
		routes.clear();
	}
}
