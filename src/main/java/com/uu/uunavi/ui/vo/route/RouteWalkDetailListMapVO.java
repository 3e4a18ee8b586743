/*
 * Bundles what a walking route's instruction map shows: the names of the start, end and via
 * points, hint and summary texts, the route overlay, a trial-calculation overlay, two instruction
 * overlays and the array of instruction data. It also holds the current segment index and the
 * point count. It only stores values. The index is not checked against detailInfos, and pointCount
 * is set on its own rather than computed from the array.
 */
package com.uu.uunavi.ui.vo.route;

import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.WalkRouteDetailInfoOverlayBO;
import com.uu.uunavi.biz.bo.WalkRouteOverlayBO;
import com.uu.uunavi.biz.route.bo.WalkRouteDetailInfo;

public class RouteWalkDetailListMapVO {

	/**
	 * 操作说明索引
	 */
	private int segmentIndex;

	/**
	 * 操作说明点数
	 */
	private int pointCount;

	/**
	 * Three independent name strings, each null until its setter runs.
	 */
	private String startName, endName, viaName;

	private String hint;

	/**
	 * 摘要信息
	 */
	private String summary;

	/**
	 * 步行路线渲染要素
	 */
	private WalkRouteOverlayBO routeOverlay;

	/**
	 * 用于试算结果的图层
	 */
	private CalcPointOverlayBO calcPointOverlay;

	/**
	 * 用于操作说明的图层
	 */
	private WalkRouteDetailInfoOverlayBO detailOverlay;

	/**
	 * Same type as detailOverlay but held separately; nothing here copies between them or picks
	 * one.
	 */
	private WalkRouteDetailInfoOverlayBO altDetailOverlay;

	/**
	 * 路线操作说明数据
	 */
	private WalkRouteDetailInfo[] detailInfos;

	public final int getSegmentIndex() {
		return this.segmentIndex;
	}

	/**
	 * No bounds check: an index past the end of detailInfos is stored as is, so code reading the
	 * array with it must guard the range.
	 */
	public final void setSegmentIndex(int segmentIndex) {
		this.segmentIndex = segmentIndex;
	}

	public final int getPointCount() {
		return this.pointCount;
	}

	public final void setPointCount(int pointCount) {
		this.pointCount = pointCount;
	}

	public final String getStartName() {
		return startName;
	}

	public final void setStartName(String startName) {
		this.startName = startName;
	}

	public final String getEndName() {
		return endName;
	}

	public final void setEndName(String endName) {
		this.endName = endName;
	}

	public final String getViaName() {
		return viaName;
	}

	public final void setViaName(String viaName) {
		this.viaName = viaName;
	}

	public final String getHint() {
		return hint;
	}

	public final void setHint(String hint) {
		this.hint = hint;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final WalkRouteOverlayBO getRouteOverlay() {
		return routeOverlay;
	}

	public final void setRouteOverlay(WalkRouteOverlayBO routeOverlay) {
		this.routeOverlay = routeOverlay;
	}

	public final CalcPointOverlayBO getCalcPointOverlay() {
		return calcPointOverlay;
	}

	public final void setCalcPointOverlay(CalcPointOverlayBO calcPointOverlay) {
		this.calcPointOverlay = calcPointOverlay;
	}

	public final WalkRouteDetailInfoOverlayBO getDetailOverlay() {
		return detailOverlay;
	}

	public final void setDetailOverlay(WalkRouteDetailInfoOverlayBO detailOverlay) {
		this.detailOverlay = detailOverlay;
	}

	public final WalkRouteDetailInfo[] getDetailInfos() {
		return detailInfos;
	}

	/**
	 * Keeps the array reference itself, so later writes into that array by the caller show through
	 * getDetailInfos.
	 */
	public final void setDetailInfos(WalkRouteDetailInfo[] detailInfos) {
		this.detailInfos = detailInfos;
	}

	public final WalkRouteDetailInfoOverlayBO getAltDetailOverlay() {
		return this.altDetailOverlay;
	}

	public final void setAltDetailOverlay(WalkRouteDetailInfoOverlayBO altDetailOverlay) {
		this.altDetailOverlay = altDetailOverlay;
	}

}
