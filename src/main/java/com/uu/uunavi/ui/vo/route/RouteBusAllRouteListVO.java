/*
 * Carries one row of the bus all-routes list: name, summary, total time, route index and the start
 * and end points, each stored as given with no validation.
 */
package com.uu.uunavi.ui.vo.route;

import com.uu.common.geometry.bean.GeoPoint;

/**
 * 公交导航全路线图界面ListItem
 */

public class RouteBusAllRouteListVO {
	//路线名称
	private String routeName;
	//路线简介
	private String routeSummary;
	/**
	 * Total time is kept in whatever unit the caller supplies; it is neither converted nor checked
	 * here, and defaults to 0.
	 */
	private int totalTime;
	//路线索引
	private int routeIndex;
	//起点坐标，经纬度格式
	private GeoPoint startPoint;
	//终点坐标，经纬度格式
	private GeoPoint endPoint;

	public final int getRouteIndex() {
		return routeIndex;
	}
	public final void setRouteIndex(int routeIndex) {
		this.routeIndex = routeIndex;
	}
	public final String getRouteName() {
		return routeName;
	}
	public final void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	public final String getRouteSummary() {
		return routeSummary;
	}
	public final void setRouteSummary(String routeSummary) {
		this.routeSummary = routeSummary;
	}
	public final GeoPoint getStartPoint() {
		return startPoint;
	}
	public final void setStartPoint(GeoPoint startPoint) {
		this.startPoint = startPoint;
	}
	public final GeoPoint getEndPoint() {
		return endPoint;
	}
	public final void setEndPoint(GeoPoint endPoint) {
		this.endPoint = endPoint;
	}
	public final int getTotalTime() {
		return totalTime;
	}
	public final void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}
	
}
