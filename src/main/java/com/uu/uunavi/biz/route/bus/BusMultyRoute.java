/*
 * Process-wide singleton cache that maps an int key (the search strategy, in BusCalc) to that
 * search's list of routes. put replaces any existing entry, and get returns null for an absent
 * key.
 */
package com.uu.uunavi.biz.route.bus;

import android.util.SparseArray;

import com.uu.uunavi.biz.route.bo.BusRoute;

import java.util.List;

/**
 * 多条公交路线结果
 */
class BusMultyRoute {

	public static BusMultyRoute getInstance() {
		return INSTANCE;
	}

	public final void clear() {
		routes.clear();
	}

	public final List<BusRoute> get(int maxTransfers) {
		return routes.get(maxTransfers);
	}

	public final void put(int maxTransfers, List<BusRoute> route) {
		routes.put(maxTransfers, route);
	}

	private BusMultyRoute() {
		super();
		routes = new SparseArray<List<BusRoute>>();
	}

	private static final BusMultyRoute INSTANCE = new BusMultyRoute();

	private SparseArray<List<BusRoute>> routes;
}
