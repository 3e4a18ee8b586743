/*
 * Package-visible static fields; setRoutes swaps the list but leaves selected unchanged.
 */
package com.uu.uunavi.uicommon;

import java.util.List;

/**
 * 从地点详情页（公交站）检索到的经过这一站的公交线路（SBusRouteBaseInfo），以及其中选中的一条（没有时为 -1）；
 * {@link RouteCache} 在放入新的线路前把它们清掉
 */
public class BusRouteCache {

	static List routes;

	static int selected = -1;

	public static synchronized void setRoutes(List value) {
		routes = value;
	}
}
