/*
 * A static facade over the route singletons. RouteManager keeps routes by int type,
 * RouteCalculator calculates and recalculates them, and RouteGuider loads and follows one.
 * DemoGuider runs simulated guidance, RouteProgress tracks the navigation state and
 * RouteObserverHub holds observers. As a GuideBusiness, the instance start and onLocation hand
 * over to RouteGuider. Most static methods fetch a singleton on each call and return its answer
 * unchanged.
 */
package com.uu.guide;

import android.location.Location;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.setting.GuideSettings;
import com.uu.guide.bean.DriveAllRouteInfo;
import com.uu.guide.bean.DriveRoute;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.guide.bean.DriveRouteDetailInfo;
import com.uu.guide.bean.EEyeInfo;
import com.uu.guide.bean.RestGuideRouteRect;
import com.uu.guide.business.route.DemoGuider;
import com.uu.guide.business.route.RouteCalculator;
import com.uu.guide.business.route.RouteGuideObserver;
import com.uu.guide.business.route.RouteGuider;
import com.uu.guide.business.route.RouteManager;
import com.uu.guide.business.route.RouteObserverHub;
import com.uu.guide.business.route.RouteProgress;

import java.util.ArrayList;
import java.util.List;

public class RouteGuideBusiness extends GuideBusiness {

	@Override
	final void start() {
		RouteGuider.getInstance().start();
	}

	@Override
	final void onLocation(Location location) {
		// There is no enabled or provider check here; only GuideModule's isEnabled check filters
		// fixes before they reach RouteGuider.
		RouteGuider.getInstance().onLocationChanged(location);
	}

	/********************************** 观察者 **********************************/
	public static void addObserver(RouteGuideObserver obs) {
		RouteObserverHub.getInstance().addObserver(obs);
	}

	public static void removeObserver(RouteGuideObserver obs) {
		RouteObserverHub.getInstance().removeObserver(obs);
	}

	/********************************** 导航 **********************************/
	/**
	 * 是否在导航
	 */
	public static boolean isGuiding() {
		return RouteGuider.getInstance().isGuiding();
	}

	/**
	 * 获取全路程信息
	 */
	public static DriveAllRouteInfo getAllRouteInfo(int type) {
		// Returns null when no route of this type exists.
		DriveAllRouteInfo allroutes = null;
		DriveRoute routeInfo = RouteManager.getInstance().getRoute(type);
		if (routeInfo != null) {
			allroutes = routeInfo.getRouteInfo();
		}
		return allroutes;
	}

	/**
	 * 获取全路线点信息
	 */
	public static ArrayList<GeoPoint> getRoutePathPoints(int type) {
		// Returns null when either the route or its route info is missing. Otherwise it returns
		// the list from getPathPoints, with no copy made here.
		ArrayList<GeoPoint> points = null;
		DriveRoute routeInfo = RouteManager.getInstance().getRoute(type);
		if (routeInfo != null) {
			DriveAllRouteInfo allroutes = routeInfo.getRouteInfo();
			if (allroutes != null) {
				points = allroutes.getPathPoints();
			}
		}
		return points;
	}

	/**
	 * 获取路线所有关键点
	 */
	public static ArrayList<GeoPoint> getRouteKeyPoints(int type) {
		ArrayList<GeoPoint> points = null;
		DriveRoute routeInfo = RouteManager.getInstance().getRoute(type);
		if (routeInfo != null) {
			points = routeInfo.getPoints();
		}
		return points;
	}

	/**
	 * 获取全路线详情
	 */
	public static ArrayList<DriveRouteDetailInfo> getRouteDetails(int type) {
		// Never returns null: it builds a fresh list that stays empty when there is no route or no
		// details. The detail objects themselves are shared, not copied.
		ArrayList<DriveRouteDetailInfo> routeDetailList = new ArrayList<DriveRouteDetailInfo>();
		DriveRoute routeInfo = RouteManager.getInstance().getRoute(type);
		if (routeInfo != null) {
			ArrayList<DriveRouteDetailInfo> details = routeInfo.getDetails();
			if (details != null) {
				for (DriveRouteDetailInfo t : details) {
					routeDetailList.add(t);
				}
			}
		}
		return routeDetailList;
	}

	/**
	 * 获取路线计算对象
	 */
	public static DriveRouteCalcInfo getCalcInfo() {
		return RouteCalculator.getInstance().getCalcInfo();
	}

	/**
	 * 是否已有该类型的路线
	 */
	public static boolean hasRoute(int type) {
		return RouteManager.getInstance().getRoute(type) != null;
	}

	/**
	 * 取消该类型的路线计算: its route, if already made, is dropped.
	 */
	public static void cancelCalc(int type) {
		// Makes the same call as removeRoute but drops its boolean result.
		RouteManager.getInstance().removeRoute(type);
	}

	/**
	 * 重置: stops the guide and drops every route.
	 */
	public static void reset() {
		RouteGuider.getInstance().stopGuide();
		RouteManager.getInstance().removeAllRoutes();
	}

	/**
	 * 采用重新计算的路线作为导航路线
	 */
	public static void acceptReroute() {
		// Passes the calc info's mode to RouteGuider as the route type to load, and does nothing
		// when there is no calc info.
		DriveRouteCalcInfo calc = getCalcInfo();
		if (calc != null) {
			RouteGuider.getInstance().loadRoute(calc.getMode());
		}
	}

	/**
	 * 删除路线
	 */
	public static boolean removeRoute(int type) {
		return RouteManager.getInstance().removeRoute(type);
	}

	/**
	 * 删除所有路线
	 */
	public static void removeAllRoutes() {
		RouteManager.getInstance().removeAllRoutes();
	}

	/**
	 * 计算路线并生成路线
	 */
	public static int calculateRoute(DriveRouteCalcInfo calc) {
		// calc must be non-null because copy() is called on it. The calculator receives the copy
		// rather than calc, and its int result is returned as is.
		return RouteCalculator.getInstance().calculate(calc.copy());
	}

	/**
	 * 路线精简
	 */
	public static void simplifyRoute(int type) {
		RouteGuider.getInstance().simplifyRoute(type);
	}

	/**
	 * 重新计算规划路线
	 */
	public static void recalculateRoute(int type) {
		RouteCalculator.getInstance().recalculate(type);
	}

	/**
	 * 加载路线
	 */
	public static void loadRoute(int type) {
		RouteGuider.getInstance().loadRoute(type);
	}

	/**
	 * 开始导航
	 */
	public static void startGuide() {
		RouteGuider.getInstance().startGuide();
	}

	/**
	 * 停止导航
	 */
	public static void stopGuide() {
		RouteGuider.getInstance().stopGuide();
	}

	/********************************** 模拟导航 **********************************/
	/**
	 * 开始模拟导航
	 */
	public static void startDemoGuide(int type) {
		DemoGuider.getInstance().start(type);
	}

	public static void stopDemoGuide() {
		DemoGuider.getInstance().stop();
	}

	public static boolean isDemoGuiding() {
		return DemoGuider.getInstance().isGuiding();
	}

	/**
	 * Pausing and resuming act on DemoGuider only, not on real guidance.
	 */
	public static void pauseGuide() {
		DemoGuider.getInstance().setPaused(true);
	}

	public static void resumeGuide() {
		DemoGuider.getInstance().setPaused(false);
	}

	public static boolean isPaused() {
		return DemoGuider.getInstance().isPaused();
	}

	/**
	 * 模拟导航车速 (km/h)
	 */
	public static void setDemoSpeed(int speed) {
		DemoGuider.getInstance().setSpeed(speed);
	}

	public static int getDemoSpeed() {
		return DemoGuider.getInstance().getSpeed();
	}

	/**
	 * 模拟导航跳到该序号的导航点
	 */
	public static void setGuideIndex(int index) {
		DemoGuider.getInstance().setGuideIndex(index);
	}

	/********************************** 导航进度操作 **********************************/
	/**
	 * 注册地图引擎导航请求
	 */
	public static void attachNavi(int attachType) {
		// Marks the progress as attached before loading the route of the same type into
		// RouteGuider.
		RouteProgress.getInstance().attach(attachType);
		RouteGuider.getInstance().loadRoute(attachType);
	}

	/**
	 * 注销地图引擎导航请求
	 */
	public static void detachNavi() {
		RouteProgress.getInstance().detach();
	}

	/**
	 * 开始线路导航
	 */
	public static void startRouteNavi() {
		RouteProgress.getInstance().startNavi();
	}

	/**
	 * 结束线路导航
	 */
	public static void stopRouteNavi() {
		// After stopping, the guide mode in GuideSettings is set to the fixed value 8192.
		RouteProgress.getInstance().stopNavi();
		GuideSettings.setMode(8192);
	}

	/**
	 * 设置引导方式：导航中按该方式重新算路
	 */
	public static void setGuideMode(int mode) {
		// The new mode is stored first, and then RouteGuider reroutes with it.
		GuideSettings.setMode(mode);
		RouteGuider.getInstance().reroute(mode);
	}

	/**
	 * 重置预览导航状态
	 */
	public static void resetPreviewState(int state) {
		RouteProgress.getInstance().resetPreviewState(state);
	}

	/**
	 * 取巡航方式
	 */
	public static int getCruiseMode() {
		return RouteProgress.getInstance().getCruiseMode();
	}

	/**
	 * 是否处于预览导航状态
	 */
	public static boolean isPreviewing() {
		return RouteProgress.getInstance().isPreviewing();
	}

	public static boolean isNormalNaviState() {
		// True only when the navigation state equals STATE_NAVI.
		return RouteProgress.getInstance().getNaviState() == RouteProgress.STATE_NAVI;
	}

	/********************************** 其他 **********************************/
	/**
	 * 获取重新算路的剩余路径
	 */
	public static RestGuideRouteRect getRestGuideRouteRect() {
		return RouteGuider.getInstance().getRestGuideRouteRect();
	}

	public static void setEEyeInfos(List<EEyeInfo> eEyeInfoList) {
		// Hands the list to RouteGuider; this class keeps no reference to it.
		RouteGuider.getInstance().setEEyeInfos(eEyeInfoList);
	}
}
