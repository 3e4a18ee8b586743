/*
 * Holds the state of the bus all-routes map screen: every bus route, the chosen route's index,
 * name and summary, the start and end points with their marker overlay, and one overlay per route
 * in a SparseArray keyed by int. Values are stored by reference without validation.
 */
package com.uu.uunavi.ui.vo.route;

import android.util.SparseArray;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.bo.BusRouteOverlayBO;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.route.bo.BusAllRouteInfo;

/**
 * 公交导航全路线图界面 MapActivity
 */

public class RouteBusAllRouteMapVO {
	//路线索引
	private int routeIndex;
	//路线名称
	private String routeName;
	//所有公交路线
	private BusAllRouteInfo[] allRoutes;
	//路线简介
	private String routeSummary;
	//当前选择公交路线
	private int selectedIndex;
	//起点
	private GeoPoint startPoint;
    //起始点标注Overlay
    private CalcPointOverlayBO calcPointOverlay;
    //终点
    private GeoPoint endPoint;
    //所有公交路线Overlay
    private SparseArray<BusRouteOverlayBO> busOverlays = new SparseArray<BusRouteOverlayBO>();

    public final int getRouteIndex() {
		return routeIndex;
	}

	public final void setRouteIndex(int routeIndex) {
		this.routeIndex = routeIndex;
	}

	public final BusAllRouteInfo[] getAllRoutes() {
		return allRoutes;
	}

	public final void setAllRoutes(BusAllRouteInfo[] allRoutes) {
		this.allRoutes = allRoutes;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Not checked against the length of allRoutes, and kept separately from routeIndex.
	 */
	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Returns the live SparseArray, so callers add or look up overlays in place. After
	 * clearBusOverlays this returns null, and no setter here restores it, so callers must check
	 * for null.
	 */
	public final SparseArray<BusRouteOverlayBO> getBusOverlays() {
		return busOverlays;
	}

	public final void clearBusOverlays() {
		this.busOverlays = null;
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

	public final CalcPointOverlayBO getCalcPointOverlay() {
		return calcPointOverlay;
	}

	public final void setCalcPointOverlay(CalcPointOverlayBO calcPointOverlay) {
		this.calcPointOverlay = calcPointOverlay;
	}

}
