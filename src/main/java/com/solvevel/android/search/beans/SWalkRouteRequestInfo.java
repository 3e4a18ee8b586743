/*
 * Pairs a walking route's calculation input with a flag that asks whether the destination name
 * should also be queried; the fields start as null and false until set.
 */
package com.solvevel.android.search.beans;

public class SWalkRouteRequestInfo {
	private SWalkRouteCalcInfo routeCalcInfo;
	private boolean requestDestName;

	public SWalkRouteCalcInfo getRouteCalcInfo() {
		return routeCalcInfo;
	}

	public boolean isRequestDestName() {
		return requestDestName;
	}

	/**
	 * 　功能描述：是否请求终点名称
	 * @param requestDestName true：查询、false：不查询
	 */
	public void setRequestDestName(boolean requestDestName) {
		this.requestDestName = requestDestName;
	}

	public void setRouteCalcInfo(SWalkRouteCalcInfo routeCalcInfo) {
		this.routeCalcInfo = routeCalcInfo;
	}
}
