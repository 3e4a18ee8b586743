/*
 * Static navigation control for the current drive route. startGuide records the route category,
 * starts guidance in RouteManager and builds the destination summary; stopGuide stops guidance and
 * clears the guide-info set and the traffic status, but keeps the summary and category.
 * onLocationChanged is the per-fix path: it projects the fix onto the NaviRoute, then posts rest,
 * simple-guide, arrival or wide-map events in a fixed order. Summary, traffic status, guide info
 * and category are shared static state behind the class lock; onLocationChanged itself takes no
 * class lock and relies on NaviRoute's own locking.
 */
package com.uu.engine.guide.control;

import android.location.Location;

import com.solvevel.android.search.beans.BroadenMapGuideInfo;
import com.solvevel.android.search.beans.DrivingRoutePlan;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.guide.bean.RouteSummary;
import com.uu.engine.guide.bean.TrafficStatus;
import com.uu.engine.guide.model.NaviRoute;
import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.route.model.DriveRoute;
import com.uu.engine.service.ServiceCenter;
import com.uu.engine.util.AppConfig;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.uicommon.RouteHistory;

import java.util.HashSet;
import java.util.Set;

/**
 * 沿当前驾车路线（{@link RouteManager#getDriveRoute()}）的导航：开始、结束，路线范围与概要，
 * 以及导航中得到的诱导信息（1、2 图标诱导，3、4 服务区诱导）和路况（没有来源，保持为空）。
 * 导航服务（{@link ServiceCenter#NAVIGATION}）运行时随每个定位推进导航进度（{@link NaviRoute}），
 * 以引擎事件（{@link AppConfig#getNotifier()}，首页把它们交给当前页面）通知页面
 */
public class GuideManager {

	/** 剩余距离与时间、简单诱导（前方诱导点）有变化 */
	private static final int EVENT_REST_INFO = 16666;

	private static final int EVENT_SIMPLE_GUIDE = 16652;

	/** 到达终点 */
	private static final int EVENT_ARRIVAL = 16651;

	/** 宽幅地图：打开（到前方诱导点不足它的诱导距离时）、距离变化、关闭（驶过诱导点擦除距离后） */
	private static final int EVENT_BROADEN_SHOW = 17159;

	private static final int EVENT_BROADEN_DISTANCE = 17158;

	private static final int EVENT_BROADEN_CLOSE = 17160;

	private static RouteSummary summary;

	private static TrafficStatus trafficStatus;

	private static final Set<Integer> guideInfo = new HashSet<Integer>();

	/**
	 * Stays -1 until startGuide is first called, and stopGuide does not reset it.
	 */
	private static int routeCategory = -1;

	/**
	 * 开始导航
	 *
	 * @param category 路线类别（页面收到的 rcType）
	 */
	public static synchronized void startGuide(int category) {
		routeCategory = category;
		RouteManager.startGuide(false);
		// The summary is rebuilt after guidance starts, so it reflects the route RouteManager is
		// now guiding on.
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
		// Null when no valid route exists or the plan has no overall route info.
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

	/** 打开着的宽幅地图（前方路口的），没有时为空 */
	public static BroadenMapGuideInfo getBroadenMap() {
		NaviRoute route = RouteManager.getCurrentRoute();
		return route == null ? null : route.getShownBroadenMap();
	}

	/**
	 * 新的定位：导航服务运行、正在导航时沿路线推进，发出诱导事件。
	 * 关宽幅地图的事件单独一次发出（它到达前面的宽幅地图页），其余的随下一个定位发出
	 */
	public static void onLocationChanged(Location fix) {
		NaviRoute route = RouteManager.getCurrentRoute();
		// Fixes are ignored before a route exists, after it has finished, and while the navigation
		// service is not running.
		if (fix == null || route == null || route.isFinished() || !ServiceCenter.getInstance().isRunning(ServiceCenter.NAVIGATION)) {
			return;
		}
		// Degrees are multiplied by 3600 × 2560 and rounded, giving units of 1/2560 arc-second,
		// the same units GeoPoint uses for the route.
		route.locate(new GeoPoint((int) Math.round(fix.getLatitude() * 3600 * 2560), (int) Math.round(fix.getLongitude() * 3600 * 2560)));
		int shown = route.getBroadenShown();
		// The wide map stays open until the car has passed its guide point by the erase distance,
		// or arrives. Closing ends handling for this fix, so rest and guide events wait for the
		// next fix.
		if (shown >= 0 && (route.isArrived() || route.getPassedDistance(shown) >= route.getShownBroadenMap().getEraseDist())) {
			route.setBroadenShown(-1);
			post(EVENT_BROADEN_CLOSE);
			return;
		}
		// Remaining distance and simple guidance are posted on every handled fix that does not
		// close a wide map.
		post(EVENT_REST_INFO);
		post(EVENT_SIMPLE_GUIDE);
		BroadenMapGuideInfo ahead = route.getBroadenAhead();
		// Arrival wins over the wide-map checks; finish makes later fixes return early at the
		// first check.
		if (route.isArrived()) {
			route.finish();
			post(EVENT_ARRIVAL);
		} else if (shown < 0 && ahead != null && route.getRemainDistance() <= ahead.getGuideDist()) {
			route.setBroadenShown(route.getAhead());
			post(EVENT_BROADEN_SHOW);
		} else if (shown >= 0 && shown == route.getAhead()) {
			post(EVENT_BROADEN_DISTANCE);
		}
	}

	private static void post(int event) {
		AppConfig.getInstance().getNotifier().post(event);
	}

	/** 按当前路线重取导航概要 */
	public static synchronized void refreshGuideView() {
		refreshSummary();
	}

	private static void refreshSummary() {
		DriveRoute route = RouteManager.getDriveRoute();
		DrivingRoutePlan plan = route.getPlan();
		String name = route.getEndName();
		// The route's end name is used first; when it is empty, the plan's destination name is
		// taken instead.
		if ((name == null || name.length() == 0) && plan != null && plan.getAllRouteInfo() != null) {
			name = plan.getAllRouteInfo().getDestPointName();
		}
		// 地址取自用户选的目的地（路线只带名称）
		PlaceInfo dest = RouteHistory.getDestination();
		// Without a valid route the summary is null, not an empty RouteSummary.
		summary = route.isValid() ? new RouteSummary(name, dest == null ? null : dest.getAddress()) : null;
	}

	private static DrivingRoutePlan currentPlan() {
		DriveRoute route = RouteManager.getDriveRoute();
		return route.isValid() ? route.getPlan() : null;
	}
}
