/*
 * Both methods lock on BusRouteCache.class, so they cannot run in the middle of another step that
 * holds the same lock.
 */
package com.uu.uunavi.uicommon;

/**
 * 公交线路缓存（{@link BusRouteCache}）的清理：reset 不再选中哪条线路，clear 清掉缓存的线路
 */
public class RouteCache {

	public static void reset() {
		synchronized (BusRouteCache.class) {
			// -1 means no route is selected.
			BusRouteCache.selected = -1;
		}
	}

	public static void clear() {
		synchronized (BusRouteCache.class) {
			BusRouteCache.routes = null;
		}
	}
}
