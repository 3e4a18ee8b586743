/*
 * Keeps the live state of a turn-by-turn guidance session: the chosen route and its overlays,
 * labels, the position and progress along the route, and flags for guiding, pausing, leaving the
 * route and arrival. It is a plain mutable bean. Nothing here enforces which flags may be set
 * together, such as paused while not guiding, so that ordering belongs to callers. Numeric fields
 * start at 0 except scale, distance and radius, and autoRefresh is the one flag that starts true.
 */
package com.uu.uunavi.ui.vo.route;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.bean.DriveAllRouteInfo;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.GuidePointOverlayBO;
import com.uu.uunavi.biz.bo.RouteOverlayBO;
import com.uu.uunavi.biz.map.overlay.NumberedOverlay;

public class RouteGuideVO {

	/**
	 * 引导类型
	 */
	private int guideType;

	/**
	 * 导航开始标识
	 */
	private boolean guiding;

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
	 * 试算结果标注点渲染要素
	 */
	private CalcPointOverlayBO calcPointOverlay;

	/**
	 * 导航标注标点
	 */
	private GuidePointOverlayBO guidePointOverlay;

	/**
	 * 标号覆盖物
	 */
	private NumberedOverlay numberedOverlay;

	/**
	 * Start, middle, end and extra labels are independent strings, each null until set.
	 */
	private String startLabel;
	
	private String middleLabel;
	
	private String endLabel;
	
	private String extraLabel;

	/**
	 * 是否抵达终点标识
	 */
	private boolean arrived;

	/**
	 * Starts at 1, not 0, so a fresh bean reports a non-zero scale before setScale runs.
	 */
	private int scale = 1;

	/**
	 * 初始值与 radius 相同
	 */
	private double distance = 200;

	/**
	 * Fixed at 200: no method here assigns it, so getRadius returns 200 for every instance.
	 */
	private double radius = 200;

	/**
	 * 导航进度信息
	 */
	private int progress;

	/**
	 * 下一个导航点指针
	 */
	private int nextIndex;

	/**
	 * 导航定位点
	 */
	private GeoPoint location;

	/**
	 * 是否偏航
	 */
	private boolean offRoute;

	/**
	 * 是否暂停导航
	 */
	private boolean paused;

	/**
	 * Separate from arrived; both start false, and setting one leaves the other unchanged.
	 */
	private boolean reached;

	/**
	 * Starts true, so isAutoRefresh reads true on a new bean until setAutoRefresh(false) is
	 * called.
	 */
	private boolean autoRefresh = true;

	public final int getGuideType() {
		return guideType;
	}

	public final void setGuideType(int guideType) {
		this.guideType = guideType;
	}

	public final DriveAllRouteInfo getAllRouteInfo() {
		return allRouteInfo;
	}

	public final void setAllRouteInfo(DriveAllRouteInfo allRouteInfo) {
		this.allRouteInfo = allRouteInfo;
	}

	public final RouteOverlayBO getRouteOverlay() {
		return routeOverlay;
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

	public final GuidePointOverlayBO getGuidePointOverlay() {
		return this.guidePointOverlay;
	}

	public final void setGuidePointOverlay(GuidePointOverlayBO guidePointOverlay) {
		this.guidePointOverlay = guidePointOverlay;
	}

	public final void setStartLabel(String startLabel) {
		this.startLabel = startLabel;
	}

	public final String getMiddleLabel() {
		return this.middleLabel;
	}

	public final void setMiddleLabel(String middleLabel) {
		this.middleLabel = middleLabel;
	}

	public final String getEndLabel() {
		return endLabel;
	}

	public final void setEndLabel(String endLabel) {
		this.endLabel = endLabel;
	}

	public final String getExtraLabel() {
		return this.extraLabel;
	}

	public final void setExtraLabel(String extraLabel) {
		this.extraLabel = extraLabel;
	}

	public final boolean isArrived() {
		return this.arrived;
	}

	public final void setArrived(boolean arrived) {
		this.arrived = arrived;
	}

	public final int getScale() {
		return scale;
	}

	public final void setScale(int scale) {
		this.scale = scale;
	}

	public final double getDistance() {
		return distance;
	}

	/**
	 * Stores only distance and leaves radius untouched, so after this call the two no longer need
	 * to match their shared starting value of 200.
	 */
	public final void setDistance(double distance) {
		this.distance = distance;
	}

	public final double getRadius() {
		return this.radius;
	}

	public final void setLocation(GeoPoint location) {
		this.location = location;
	}

	public final int getNextIndex() {
		return this.nextIndex;
	}

	/**
	 * Takes the index as given, with no bounds check against the route's guide points, so callers
	 * keep it in range.
	 */
	public final void setNextIndex(int index) {
		this.nextIndex = index;
	}

	public final boolean isOffRoute() {
		return offRoute;
	}

	/**
	 * Only stores the flag and does not reset nextIndex or progress, so those keep their old
	 * values until they are set separately.
	 */
	public final void setOffRoute(boolean offRoute) {
		this.offRoute = offRoute;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	public final boolean isReached() {
		return reached;
	}

	public final void setReached(boolean reached) {
		this.reached = reached;
	}

	public final NumberedOverlay getNumberedOverlay() {
		return numberedOverlay;
	}

	public final void setNumberedOverlay(NumberedOverlay numberedOverlay) {
		this.numberedOverlay = numberedOverlay;
	}

	public final boolean isGuiding() {
		return guiding;
	}

	public final void setGuiding(boolean guiding) {
		this.guiding = guiding;
	}

	public final int getProgress() {
		return progress;
	}

	/**
	 * No range check; the value is stored exactly as passed.
	 */
	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final boolean isAutoRefresh() {
		return this.autoRefresh;
	}

	public final void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

}
