/*
 * Gathers what a driving route's step-by-step detail map needs: the route relations, one route's
 * parameters and overlay, the instruction list with its overlays, and the current position in that
 * list. It only stores values. Nothing here checks that the segment or point index stays inside
 * detailInfos or below pointCount, so whoever sets these indexes owns that range. Getters hand
 * back the stored references, not copies.
 */
package com.uu.uunavi.ui.vo.route;

import com.uu.guide.bean.DriveAllRouteInfo;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.guide.bean.DriveRouteDetailInfo;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.RouteDetailInfoOverlayBO;
import com.uu.uunavi.biz.bo.RouteOverlayBO;

import java.util.ArrayList;

public class RouteDriveDetailMapVO {

	/**
	 * 操作说明项目索引
	 */
	private int segmentIndex;

	/**
	 * 操作说明点索引
	 */
	private int pointIndex;

	/**
	 * 路线关系列表
	 */
	private DriveAllRouteInfo allRouteInfo;

	/**
	 * 某一条路线渲染要素
	 */
	private RouteOverlayBO routeOverlay;

	/**
	 * 某一条路线的参数信息
	 */
	private DriveRouteCalcInfo calcInfo;

	/**
	 * 试算点锚点
	 */
	private CalcPointOverlayBO calcPointOverlay;

	/**
	 * 路线操作说明渲染要素
	 */
	private RouteDetailInfoOverlayBO detailOverlay;

	/**
	 * 操作说明数据列表
	 */
	private ArrayList<DriveRouteDetailInfo> detailInfos;

	/**
	 * A second detail overlay of the same type as detailOverlay, set and read on its own; nothing
	 * here links the two or chooses between them.
	 */
	private RouteDetailInfoOverlayBO altDetailOverlay;

	/**
	 * 操作说明点总数
	 */
	private int pointCount;

	public final int getPointIndex() {
		return this.pointIndex;
	}

	/**
	 * Stored apart from segmentIndex, and it starts at 0; nothing here keeps the two indexes
	 * consistent with each other.
	 */
	public final void setPointIndex(int pointIndex) {
		this.pointIndex = pointIndex;
	}

	public final int getSegmentIndex() {
		return segmentIndex;
	}

	/**
	 * Accepts any int; the field starts at 0 because it has no initializer.
	 */
	public final void setSegmentIndex(int segmentIndex) {
		this.segmentIndex = segmentIndex;
	}

	public final DriveAllRouteInfo getAllRouteInfo() {
		return allRouteInfo;
	}

	public final void setAllRouteInfo(DriveAllRouteInfo allRouteInfo) {
		this.allRouteInfo = allRouteInfo;
	}

	public final RouteOverlayBO getRouteOverlay() {
		return this.routeOverlay;
	}

	public final void setRouteOverlay(RouteOverlayBO routeOverlay) {
		this.routeOverlay = routeOverlay;
	}

	public final DriveRouteCalcInfo getCalcInfo() {
		return calcInfo;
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

	public final RouteDetailInfoOverlayBO getDetailOverlay() {
		return this.detailOverlay;
	}

	public final void setDetailOverlay(RouteDetailInfoOverlayBO detailOverlay) {
		this.detailOverlay = detailOverlay;
	}

	public final ArrayList<DriveRouteDetailInfo> getDetailInfos() {
		return this.detailInfos;
	}

	public final void setDetailInfos(ArrayList<DriveRouteDetailInfo> detailInfos) {
		this.detailInfos = detailInfos;
	}

	public final RouteDetailInfoOverlayBO getAltDetailOverlay() {
		return this.altDetailOverlay;
	}

	public final void setAltDetailOverlay(RouteDetailInfoOverlayBO altDetailOverlay) {
		this.altDetailOverlay = altDetailOverlay;
	}

	public final int getPointCount() {
		return this.pointCount;
	}

	/**
	 * Stored as given rather than derived from detailInfos, so it keeps its old value if the list
	 * is replaced.
	 */
	public final void setPointCount(int pointCount) {
		this.pointCount = pointCount;
	}

}
