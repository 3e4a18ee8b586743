/*
 * Holds the display texts, route type and map overlays for one driving route choice among the
 * calculated alternatives. It is a mutable bean with no logic of its own. Callers fill it through
 * the setters and read it back through the getters. Each getter returns the stored reference
 * itself, so a caller that changes a returned object changes this bean's state.
 */
package com.uu.uunavi.ui.vo.route;

import android.util.SparseArray;

import com.uu.guide.bean.DriveAllRouteInfo;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.RouteOverlayBO;

public class RouteDriveAllRouteVO {

	private String title;

	private String subtitle;

	private String summary;

	private String label;

	/**
	 * 路线关系列表
	 */
	private DriveAllRouteInfo allRouteInfo;

	/**
	 * 某一条路线的参数信息
	 */
	private DriveRouteCalcInfo calcInfo;

	/**
	 * 试算点锚点
	 */
	private CalcPointOverlayBO calcPointOverlay;

	private int routeType;

	/**
	 * Starts as an empty map keyed by int, so getOverlays returns a non-null map until
	 * clearOverlays runs.
	 */
	private SparseArray<RouteOverlayBO> overlays = new SparseArray<RouteOverlayBO>();

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSubtitle() {
		return this.subtitle;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getSummary() {
		return this.summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getLabel() {
		return this.label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final int getRouteType() {
		return this.routeType;
	}

	public final void setRouteType(int routeType) {
		this.routeType = routeType;
	}

	public final SparseArray<RouteOverlayBO> getOverlays() {
		return this.overlays;
	}

	/**
	 * Sets the map reference to null instead of emptying it, so any later caller of getOverlays
	 * must check for null before using the result.
	 */
	public final void clearOverlays() {
		this.overlays = null;
	}

	public final DriveAllRouteInfo getAllRouteInfo() {
		return this.allRouteInfo;
	}

	public final void setAllRouteInfo(DriveAllRouteInfo allRouteInfo) {
		this.allRouteInfo = allRouteInfo;
	}

	public final DriveRouteCalcInfo getCalcInfo() {
		return this.calcInfo;
	}

	public final void setCalcInfo(DriveRouteCalcInfo calcInfo) {
		this.calcInfo = calcInfo;
	}

	public final CalcPointOverlayBO getCalcPointOverlay() {
		return calcPointOverlay;
	}

	public final void setCalcPointOverlay(CalcPointOverlayBO calcPointOverlay) {
		this.calcPointOverlay = calcPointOverlay;
	}

}
