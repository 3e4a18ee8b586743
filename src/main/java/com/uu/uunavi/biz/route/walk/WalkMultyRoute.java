/*
 * Keeps walk routes in one process-wide cache keyed by int, created eagerly. WalkCalc fills it
 * under the request's strategy and WalkRouteManager reads it by route id. Entries stay until
 * clearRoutes is called.
 */
package com.uu.uunavi.biz.route.walk;

import android.util.SparseArray;

import com.uu.uunavi.biz.route.bo.WalkRoute;

/**
 * 缓存步行多种算路类型的路线
 */
public class WalkMultyRoute {
	
	/**
	 * 存放路线的数组
	 */
	private SparseArray<WalkRoute> routes;
	
	private static final WalkMultyRoute instance = new WalkMultyRoute();
	
	/**
	 * 构造函数
	 */
	private WalkMultyRoute() {
		this.routes = new SparseArray<WalkRoute>();
	}
	
	/**
	 * 取得实例
	 */
	public static WalkMultyRoute getInstance() {
		return instance;
	}
	
	/**
	 * 清空缓存的路线
	 */
	public final void clearRoutes() {
		routes.clear();
	}
	
	/**
	 * 取得指定算路ID的路线
	 */
	public final WalkRoute getRoute(int id) {
		return routes.get(id);
	}
	
	/**
	 * 根据算路ID缓存路线
	 */
	public final void putRoute(int id, WalkRoute route) {
		// A second put under the same key replaces the earlier route.
		routes.put(id, route);
	}
}
