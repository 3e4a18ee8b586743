package com.uu.engine.guide.control;

import com.solvevel.android.search.beans.DrivingRoutePlan;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.guide.bean.RouteSummary;
import com.uu.engine.guide.bean.TrafficStatus;
import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.route.model.DriveRoute;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.uicommon.RouteHistory;

import java.util.HashSet;
import java.util.Set;

/**
 * 沿当前驾车路线（{@link RouteManager#getDriveRoute()}）的导航：开始、结束，路线范围与概要，
 * 以及导航中得到的诱导信息（1、2 图标诱导，3、4 服务区诱导）和路况。
 * 诱导与路况由导航引擎给出；这里没有导航引擎，它们保持为空
 */
public class GuideManager {

	private static RouteSummary summary;

	private static TrafficStatus trafficStatus;

	private static final Set<Integer> guideInfo = new HashSet<Integer>();

	private static int routeCategory = -1;

	/**
	 * 开始导航
	 *
	 * @param category 路线类别（页面收到的 rcType）
	 */
	public static synchronized void startGuide(int category) {
		routeCategory = category;
		RouteManager.startGuide(false);
		refreshSummary();
	}

	public static synchronized void stopGuide() {
		RouteManager.stopGuide();
		guideInfo.clear();
		trafficStatus = null;
	}

	public static synchronized int getRouteCategory() {
		return routeCategory;
	}

	/** 当前驾车路线的范围，没有算出的路线时为空 */
	public static GeoRect getRouteRect() {
		DrivingRoutePlan plan = currentPlan();
		return plan == null || plan.getAllRouteInfo() == null ? null : plan.getAllRouteInfo().getRect();
	}

	public static synchronized RouteSummary getRouteSummary() {
		return summary;
	}

	public static synchronized void setRouteSummary(RouteSummary value) {
		summary = value;
	}

	public static synchronized TrafficStatus getTrafficStatus() {
		return trafficStatus;
	}

	public static synchronized void setTrafficStatus(TrafficStatus value) {
		trafficStatus = value;
	}

	public static synchronized boolean hasGuideInfo(int type) {
		return guideInfo.contains(type);
	}

	public static synchronized void clearGuideInfo() {
		guideInfo.clear();
	}

	/** 按当前路线重取导航概要 */
	public static synchronized void refreshGuideView() {
		refreshSummary();
	}

	private static void refreshSummary() {
		DriveRoute route = RouteManager.getDriveRoute();
		DrivingRoutePlan plan = route.getPlan();
		String name = route.getEndName();
		if ((name == null || name.length() == 0) && plan != null && plan.getAllRouteInfo() != null) {
			name = plan.getAllRouteInfo().getDestPointName();
		}
		// 地址取自用户选的目的地（路线只带名称）
		PlaceInfo dest = RouteHistory.getDestination();
		summary = route.isValid() ? new RouteSummary(name, dest == null ? null : dest.getAddress()) : null;
	}

	private static DrivingRoutePlan currentPlan() {
		DriveRoute route = RouteManager.getDriveRoute();
		return route.isValid() ? route.getPlan() : null;
	}
}
