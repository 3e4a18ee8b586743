/*
 * Holds the current drive, walk and bus routes and the guidance mode as static state, guarded by
 * the class lock. A calculate call first marks the route invalid and makes it the pending one,
 * then starts an SDK search; its RouteListener stores the result in that route and calls finish.
 * finish keeps the result only if the route is still pending, swaps it in for all earlier routes
 * and posts a success or failure message. The bus helpers read stored plans by strategy, plan
 * index and segment index, and return null for an index that doesn't exist.
 */
package com.uu.engine.route.manager;

import com.uu.engine.guide.model.NaviRoute;

import android.os.Message;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.DrivingRoutePlan;
import com.solvevel.android.search.beans.RouteCalcInfo;
import com.solvevel.android.search.beans.RouteCalcReqInfo;
import com.solvevel.android.search.beans.SBusLinkInfo;
import com.solvevel.android.search.beans.SBusRoute;
import com.solvevel.android.search.beans.SBusRouteCalcInfo;
import com.solvevel.android.search.beans.SBusRouteDetailInfo;
import com.solvevel.android.search.beans.SBusRouteLinkOrderInfo;
import com.solvevel.android.search.beans.SBusRouteRequestInfo;
import com.solvevel.android.search.beans.SBusRouteResult;
import com.solvevel.android.search.beans.SBusStation;
import com.solvevel.android.search.beans.SWalkGroupInfo;
import com.solvevel.android.search.beans.SWalkRouteCalcInfo;
import com.solvevel.android.search.beans.SWalkRouteRequestInfo;
import com.solvevel.android.search.beans.SWalkRouteResult;
import com.solvevel.android.search.beans.SearchListener;
import com.uu.engine.core.PageMessenger;
import com.uu.engine.guide.control.GuideManager;
import com.uu.engine.route.bean.RouteStateInfo;
import com.uu.engine.route.model.BusRoute;
import com.uu.engine.route.model.DriveRoute;
import com.uu.engine.route.model.RouteModel;
import com.uu.engine.route.model.WalkRoute;
import com.uu.engine.search.SearchStatus;
import com.uu.uunavi.biz.track.TrackRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前的驾车、步行、公交路线，以及导航的开始与结束。
 * 路线由 SDK 的检索（{@link Search}）向服务器计算；算完后向当前页面发消息：
 * 成功 {@link #MSG_CALC_SUCCESS}，失败 {@link #MSG_CALC_FAILED}（arg1 为 {@link SearchStatus} 的错误码）。
 * 两种消息的请求号都为 0。
 */
public class RouteManager {

	/** 导航模式：0 未导航，1 导航中 */
	public static final int GUIDE_NONE = 0;

	public static final int GUIDE_ON = 1;

	/**
	 * The three route slots are replaced as whole objects by clearResult and finish; a reference
	 * obtained earlier keeps pointing at the old object.
	 */
	private static DriveRoute driveRoute = new DriveRoute();

	private static WalkRoute walkRoute = new WalkRoute();

	private static BusRoute busRoute = new BusRoute();

	/**
	 * Only startGuide and stopGuide change it.
	 */
	private static int guideMode = GUIDE_NONE;

	/**
	 * Set by startGuide and cleared by stopGuide.
	 */
	private static boolean rerouted;

	/** 正在导航的路线及其进度 */
	private static NaviRoute naviRoute;

	/** 路线计算成功、失败的界面消息 */
	public static final int MSG_CALC_SUCCESS = 16640;

	public static final int MSG_CALC_FAILED = 16641;

	/** 路线状态：无、计算中、已算出、导航中 */
	public static final int STATE_NONE = 0;

	public static final int STATE_CALCULATING = 1;

	public static final int STATE_READY = 7;

	public static final int STATE_GUIDING = 11;

	/** 正在计算的路线，没有时为空；计算结果只交给它 */
	private static RouteModel pending;

	/**
	 * The getters are synchronized so they see the objects swapped in under the lock by finish and
	 * clearResult.
	 */
	public static synchronized DriveRoute getDriveRoute() {
		return driveRoute;
	}

	public static synchronized WalkRoute getWalkRoute() {
		return walkRoute;
	}

	public static synchronized BusRoute getBusRoute() {
		return busRoute;
	}

	/**
	 * getGuideMode, getNaviMode and getRouteType all return this same field.
	 */
	public static synchronized int getGuideMode() {
		return guideMode;
	}

	/** 导航模式（{@link #GUIDE_NONE} 或 {@link #GUIDE_ON}），地图页以此判断是否在导航 */
	public static synchronized int getNaviMode() {
		return guideMode;
	}

	public static synchronized int getRouteType() {
		return guideMode;
	}

	public static synchronized boolean isGuiding() {
		// True only for GUIDE_ON; Navigation.getState turns this into its own guiding state.
		return guideMode == GUIDE_ON;
	}

	/**
	 * 开始沿当前驾车路线导航
	 *
	 * @param reroute 是重新规划后的路线
	 */
	public static synchronized void startGuide(boolean reroute) {
		guideMode = GUIDE_ON;
		rerouted = reroute;
		// Dropping the progress object makes the next getCurrentRoute call build a fresh one for
		// the current plan.
		naviRoute = null;
	}

	public static synchronized void stopGuide() {
		guideMode = GUIDE_NONE;
		// Also clears the reroute flag and the progress object, so a later startGuide starts
		// clean.
		rerouted = false;
		naviRoute = null;
	}

	public static synchronized boolean isRerouted() {
		return rerouted;
	}

	/**
	 * 路线角标的状态，没有路线时为空
	 */
	public static synchronized RouteStateInfo getRouteState() {
		// The checks run in priority order: guidance beats a pending calculation, which beats a
		// stored valid route. For example, while guiding with a recalculation pending, the state
		// is still STATE_GUIDING.
		if (guideMode == GUIDE_ON) {
			return new RouteStateInfo(STATE_GUIDING, 0);
		}
		if (pending != null) {
			return new RouteStateInfo(STATE_CALCULATING, 0);
		}
		if (driveRoute.isValid() || walkRoute.isValid() || busRoute.isValid()) {
			return new RouteStateInfo(STATE_READY, 0);
		}
		return null;
	}

	/** 正在导航的驾车路线，没在导航时为空 */
	public static synchronized NaviRoute getCurrentRoute() {
		// Needs both guidance on and a valid drive route; walk and bus routes never get a
		// NaviRoute here.
		if (guideMode != GUIDE_ON || !driveRoute.isValid()) {
			return null;
		}
		// Compares object identity: when a new drive plan has been stored, for example after a
		// recalculation, the progress is rebuilt, so it always belongs to the plan in use.
		if (naviRoute == null || naviRoute.getPlan() != driveRoute.getPlan()) {
			naviRoute = new NaviRoute(driveRoute.getPlan());
		}
		return naviRoute;
	}

	/** 导航中到前方诱导点（宽幅地图的路口、出入口）或终点的距离（米），没在导航时为0 */
	public static int getRemainDistance() {
		// Goes through getCurrentRoute, so the call may create the NaviRoute as a side effect.
		NaviRoute route = getCurrentRoute();
		return route == null ? 0 : route.getRemainDistance();
	}

	/** 记录行车轨迹（设置里打开了轨迹记录时）：程序的轨迹记录器记下此后的GPS定位，存为“我的足迹” */
	public static synchronized void startTrack() {
		// Only starts the track recorder; the guidance state and the routes are not touched.
		TrackRecorder.getInstance().startRecording();
	}

	/** 轨迹记录的开关（设置页） */
	public static void startTrackNode() {
		// Same as startTrack; only startTrack takes the class lock.
		startTrack();
	}

	/** 结束记录，记下的轨迹存下 */
	public static synchronized void stopTrackNode() {
		// Only stops the track recorder; the guidance state stays as it is.
		TrackRecorder.getInstance().stopRecording();
	}

	/**
	 * Passing null to GuideManager clears its traffic status.
	 */
	public static void resetTrafficInfo() {
		GuideManager.setTrafficStatus(null);
	}

	public static void resetGuideInfo() {
		GuideManager.clearGuideInfo();
	}

	public static void resetRemindInfo() {
		// Passing null to GuideManager clears its route summary.
		GuideManager.setRouteSummary(null);
	}

	/**
	 * 计算驾车路线。返回 0 表示请求已发出，否则为 {@link SearchStatus} 的错误码
	 */
	public static int calculateDriveRoute(DriveRoute route) {
		// accept marks the route invalid and makes it pending before the search starts; a missing
		// start or end point rejects the request without touching pending.
		if (!accept(route)) {
			return SearchStatus.INVALID_REQUEST;
		}
		RouteCalcInfo info = new RouteCalcInfo(route.getStartPoint(), route.getDestPoint());
		info.setStartName(route.getStartName());
		info.setDestName(route.getEndName());
		info.setCondition(route.getPriority());
		RouteCalcReqInfo request = new RouteCalcReqInfo(info);
		request.setRequireDestName(route.isEndAtPosition());
		// 0 only means the request went out; the result comes later through RouteListener and
		// finish, which posts the page message.
		new Search(new RouteListener(route)).drivingSearch(request);
		return 0;
	}

	/**
	 * Same flow as calculateDriveRoute, with the walking request types and search call.
	 */
	public static int calculateWalkRoute(WalkRoute route) {
		if (!accept(route)) {
			return SearchStatus.INVALID_REQUEST;
		}
		SWalkRouteCalcInfo info = new SWalkRouteCalcInfo(route.getStartPoint(), route.getDestPoint());
		info.setStartName(route.getStartName());
		info.setDestName(route.getEndName());
		info.setCondition(route.getPriority());
		SWalkRouteRequestInfo request = new SWalkRouteRequestInfo();
		request.setRouteCalcInfo(info);
		request.setRequestDestName(route.isEndAtPosition());
		new Search(new RouteListener(route)).walkRoutSearch(request);
		return 0;
	}

	/**
	 * Same flow as calculateDriveRoute, with the bus request types and search call.
	 */
	public static int calculateBusRoute(BusRoute route) {
		if (!accept(route)) {
			return SearchStatus.INVALID_REQUEST;
		}
		SBusRouteCalcInfo info = new SBusRouteCalcInfo(route.getStartPoint(), route.getDestPoint());
		info.setStartName(route.getStartName());
		info.setDestName(route.getEndName());
		info.setCondition(route.getPriority());
		SBusRouteRequestInfo request = new SBusRouteRequestInfo();
		request.setRouteCalcInfo(info);
		request.setRequestDestName(route.isEndAtPosition());
		new Search(new RouteListener(route)).busRouteSearch(request);
		return 0;
	}

	/**
	 * 算出的公交方案，策略（{@link RouteModel#getPriority()}）为 calcType 时；没有这种策略的路线时为空
	 */
	public static synchronized SBusRoute[] getBusPlans(int calcType) {
		// A stored bus route computed with another strategy counts as no result: plans computed
		// for strategy 1 give null when strategy 2 is asked for.
		if (!busRoute.isValid() || busRoute.getPriority() != calcType || busRoute.getResult() == null) {
			return null;
		}
		List routes = busRoute.getResult().getRoutes();
		// Copies into a new array, so callers can reorder or replace items without changing the
		// stored list.
		return (SBusRoute[]) routes.toArray(new SBusRoute[routes.size()]);
	}

	private static SBusRoute getBusPlan(int calcType, int plan) {
		SBusRoute[] plans = getBusPlans(calcType);
		// A negative or too-large plan index gives null instead of throwing.
		return plans == null || plan < 0 || plan >= plans.length ? null : plans[plan];
	}

	/**
	 * 一个方案的各段，依次一段一项：类型（步行组 86、87，其余为乘车）、所在步行组或乘车段的下标、
	 * 名称（步行组的说明或线路名）与起点；没有这个方案时为空
	 */
	public static synchronized SBusRouteDetailInfo[] getSegments(int calcType, int plan) {
		SBusRoute route = getBusPlan(calcType, plan);
		if (route == null) {
			return null;
		}
		List orders = route.getOrderInfos();
		SBusRouteDetailInfo[] segments = new SBusRouteDetailInfo[orders.size()];
		// Walk groups and bus links are kept in separate lists, so two counters track the next
		// index into each as the segments are visited in ride order. For example, walk, bus, walk,
		// bus maps to walk 0, link 0, walk 1, link 1.
		int walkIndex = 0, linkIndex = 0;
		for (int i = 0; i < segments.length; i++) {
			SBusRouteLinkOrderInfo order = (SBusRouteLinkOrderInfo) orders.get(i);
			SBusRouteDetailInfo segment = new SBusRouteDetailInfo();
			segment.setTakeType(order.getTakeType());
			// Take types 86 and 87 mark walk groups; every other value is treated as a ride.
			if (order.getTakeType() == 86 || order.getTakeType() == 87) {
				segment.setWalkGroupIndex(walkIndex);
				segment.setDetailStr(((SWalkGroupInfo) route.getWalkGroupInfos().get(walkIndex++)).getDetailstr());
			} else {
				segment.setBusLinkIndex(linkIndex);
				segment.setDetailStr(((SBusLinkInfo) route.getBusLinkInfos().get(linkIndex++)).getBusName());
			}
			// A start node past the end of the position list leaves pos unset instead of failing.
			if (order.getStartNodeIndex() < route.getPosList().size()) {
				segment.setPos((com.solvevel.android.util.GeoPoint) route.getPosList().get(order.getStartNodeIndex()));
			}
			segments[i] = segment;
		}
		return segments;
	}

	/** 一个步行组走过的点（名称与位置）；没有时为空 */
	public static synchronized List getWalkPoints(int calcType, int plan, int walkGroup) {
		SBusRoute route = getBusPlan(calcType, plan);
		if (route == null) {
			return null;
		}
		List points = new ArrayList();
		// Filters the route's detail items by walk-group index, so an unknown group gives an empty
		// list; null comes only when the plan doesn't exist.
		for (Object o : route.getDetailInfoList()) {
			if (((SBusRouteDetailInfo) o).getWalkGroupIndex() == walkGroup) {
				points.add(o);
			}
		}
		return points;
	}

	/** 一个乘车段经过的站；没有时为空 */
	public static synchronized SBusStation[] getStations(int calcType, int plan, int busLink) {
		SBusRoute route = getBusPlan(calcType, plan);
		// A missing plan and a missing station list both give null.
		List stations = route == null ? null : route.getBusStations(busLink);
		return stations == null ? null : (SBusStation[]) stations.toArray(new SBusStation[stations.size()]);
	}

	/** 一个乘车段（线路名、首末班、间隔）；没有时为空 */
	public static synchronized SBusLinkInfo getBusLink(int calcType, int plan, int busLink) {
		SBusRoute route = getBusPlan(calcType, plan);
		// Checks the link index against the list size before get, so an out-of-range index gives
		// null.
		if (route == null || busLink < 0 || busLink >= route.getBusLinkInfos().size()) {
			return null;
		}
		return (SBusLinkInfo) route.getBusLinkInfos().get(busLink);
	}

	/** 一个乘车段的首班时间，服务器没有给出时为空 */
	public static String getFirstTime(int calcType, int plan, int busLink) {
		SBusLinkInfo link = getBusLink(calcType, plan, busLink);
		// An empty time string from the server is turned into null, so callers test just one case.
		return link == null || link.getStartTime().length() == 0 ? null : link.getStartTime();
	}

	/** 一个乘车段的末班时间，服务器没有给出时为空 */
	public static String getLastTime(int calcType, int plan, int busLink) {
		SBusLinkInfo link = getBusLink(calcType, plan, busLink);
		// Same rule as getFirstTime, for the end time.
		return link == null || link.getEndTime().length() == 0 ? null : link.getEndTime();
	}

	/**
	 * 一个乘车段的拥挤程度（1 拥挤）。服务器的换乘方案不带这一项，所以总是 0
	 */
	public static int getCrowdLevel(int calcType, int plan, int busLink) {
		return 0;
	}

	/**
	 * Synchronized because it writes pending, which finish and getRouteState read under the same
	 * lock.
	 */
	private static synchronized boolean accept(RouteModel route) {
		if (route == null || route.getStartPoint() == null || route.getDestPoint() == null) {
			return false;
		}
		// Marking the route invalid first means getRouteState and getBusPlans ignore this object
		// until a successful finish makes it valid again.
		route.setValid(false);
		// A newer request replaces any older pending one, so the older result is dropped by finish
		// when it arrives.
		pending = route;
		return true;
	}

	/** 清掉已算出的路线 */
	public static synchronized void clearResult() {
		// Fresh empty objects rather than null, so the route getters never return null.
		driveRoute = new DriveRoute();
		walkRoute = new WalkRoute();
		busRoute = new BusRoute();
	}

	/** 清掉路线请求与导航留下的信息 */
	public static void resetRequest() {
		resetTrafficInfo();
		resetGuideInfo();
		resetRemindInfo();
	}

	/** 放弃正在计算的路线：它的结果到达时不再使用 */
	public static synchronized void cancelPending() {
		// Only clears the marker; the SDK search keeps running, and finish's identity check throws
		// its result away.
		pending = null;
	}

	/**
	 * 一条路线算完：仍是等待中的那条时存下它、通知当前页面
	 */
	static void finish(RouteModel route, int sdkStatus, boolean empty) {
		int code;
		// The pending check, the swap and the status mapping happen under the class lock, and the
		// message is posted after leaving it, so posting never holds the lock.
		synchronized (RouteManager.class) {
			// A cancelled or replaced request returns here, and no message is posted for it.
			if (pending != route) {
				return;
			}
			pending = null;
			code = statusOf(sdkStatus, empty);
			if (code == SearchStatus.SUCCESS) {
				route.setValid(true);
				// 新算出的路线换下之前算出的（地图页画的、到达时记下的都是这一条）
				clearResult();
				// Only the slot for the route's own type is filled; clearResult emptied the other
				// two, so just one kind of route is valid at a time.
				if (route instanceof DriveRoute) {
					driveRoute = (DriveRoute) route;
				} else if (route instanceof WalkRoute) {
					walkRoute = (WalkRoute) route;
				} else if (route instanceof BusRoute) {
					busRoute = (BusRoute) route;
				}
			}
		}
		Message msg = Message.obtain();
		msg.what = code == SearchStatus.SUCCESS ? MSG_CALC_SUCCESS : MSG_CALC_FAILED;
		// arg1 carries the error code only on failure; on success it is 0.
		msg.arg1 = code == SearchStatus.SUCCESS ? 0 : code;
		msg.arg2 = 0;
		PageMessenger.post(msg);
	}

	/** SDK 的状态（0 成功，1 网络失败，2 应答无法解析，其他为请求无法生成）换成检索错误码 */
	static int statusOf(int sdkStatus, boolean empty) {
		switch (sdkStatus) {
			case 0:
				// An SDK success without usable data still fails: status 0 with empty set gives
				// NO_RESULT.
				return empty ? SearchStatus.NO_RESULT : SearchStatus.SUCCESS;
			case 1:
				return SearchStatus.NETWORK_ERROR;
			case 2:
				return SearchStatus.BAD_RESPONSE;
			default:
				// Any status other than 0, 1 or 2 maps to INVALID_REQUEST.
				return SearchStatus.INVALID_REQUEST;
		}
	}

	/**
	 * 一次路线计算的结果
	 */
	static class RouteListener extends SearchListener {

		/**
		 * Each listener is tied to the route object it was made for, and finish compares that
		 * object with pending.
		 */
		private final RouteModel route;

		RouteListener(RouteModel route) {
			this.route = route;
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRoutePlan result, boolean reroute, int status) {
			// The route is a DriveRoute because only calculateDriveRoute starts a driving search;
			// the plan is stored even if finish then drops it as stale.
			if (result != null) {
				((DriveRoute) route).setPlan(result);
			}
			// A plan without guide points counts as empty.
			finish(route, status, result == null || result.getGuidePoints() == null);
		}

		@Override
		public void onGetWalkRouteResult(SWalkRouteResult result, int status) {
			if (result != null) {
				((WalkRoute) route).setResult(result);
			}
			// For walking, only a null result counts as empty.
			finish(route, status, result == null);
		}

		@Override
		public void onGetBusRouteResult(SBusRouteResult result, int status) {
			if (result != null) {
				((BusRoute) route).setResult(result);
			}
			// A bus result with a null or empty route list counts as empty.
			finish(route, status, result == null || result.getRoutes() == null || result.getRoutes().isEmpty());
		}
	}
}
