/*
 * Immutable pair; RouteManager.getRouteState builds it with a count of 0 in every case.
 */
package com.uu.engine.route.bean;

/**
 * 路线状态（地图页上的路线角标）：状态码与该状态下的计数
 */
public class RouteStateInfo {

	private final int state;

	private final int count;

	public RouteStateInfo(int state, int count) {
		this.state = state;
		this.count = count;
	}

	public int getState() {
		return state;
	}

	public int getCount() {
		return count;
	}
}
