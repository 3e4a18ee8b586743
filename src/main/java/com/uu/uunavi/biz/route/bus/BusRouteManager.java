/*
 * Singleton front for bus route calculation and its cached results. It owns one BusCalc, forwards
 * submit and cancel calls to it, and fans each result out to the registered listeners. Static
 * getters read the BusMultyRoute cache by the strategy key and a plan index, returning null, -1, 0
 * or an empty list when the key or plan finds nothing. getBusRouteResult converts a cached entry
 * into AMap's BusRouteResult. The class also stores the transfer strategy in UserSettingManager
 * and feeds route points to a BusRouteOverlayBO.
 */
package com.uu.uunavi.biz.route.bus;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkStep;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.rm.RouteMatchModule;
import com.uu.rm.routematch.MatchingModle;
import com.uu.uunavi.biz.bo.BusRouteOverlayBO;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.biz.route.bo.BusAllRouteInfo;
import com.uu.uunavi.biz.route.bo.BusLinkInfo;
import com.uu.uunavi.biz.route.bo.BusRoute;
import com.uu.uunavi.biz.route.bo.BusRouteCalcInfo;
import com.uu.uunavi.biz.route.bo.BusRouteDetailInfo;
import com.uu.uunavi.biz.route.bo.BusRouteOrderInfo;
import com.uu.uunavi.biz.route.bo.BusStation;
import com.uu.uunavi.biz.route.bo.WalkGroupInfo;
import com.uu.uunavi.biz.route.bo.WalkLinkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交计算路线结果管理者
 */
public class BusRouteManager {
	/**
	 * Duplicates, judged by equals, are ignored, so each listener is notified once per result.
	 */
	public final void addListener(BusCalcListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public final void removeListener(BusCalcListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Returns the task id used by cancelCalc and BusCalcListener, or -1 when BusCalc rejects the
	 * task.
	 */
	public final int submitCalc(BusRouteCalcInfo calcInfo) {
		return calc.submit(calcInfo);
	}

	public final BusRouteCalcInfo getCurrentCalcInfo() {
		return calc.getCurrentInfo();
	}

	public final void cancelCalc(int maxTransfers) {
		calc.cancel(maxTransfers);
	}

	/**
	 * 路线方案总览相关信息
	 * 
	 * @param maxTransfers
	 *            路线方案ID
	 * @return 总览信息
	 */
	public static BusAllRouteInfo[] getAllRouteInfos(int maxTransfers) {
		// Returns null both when nothing is cached under the key and when the cached list is
		// empty; each entry is the summary BusCalc built for that route.
		List<BusRoute> routes = BusMultyRoute.getInstance().get(maxTransfers);
		BusAllRouteInfo[] allRouteInfos = null;
		if (routes != null) {
			final int size = routes.size();
			if (size > 0) {
				allRouteInfos = new BusAllRouteInfo[size];
				for (int i = 0; i < size; ++i) {
					allRouteInfos[i] = routes.get(i).getAllRoute();
				}
			}
		}

		return allRouteInfos;
	}

	/**
	 * 路线方案停靠站点信息
	 * 
	 * @param maxTransfers
	 *            路线方案ID
	 * @param plan
	 *            方案索引
	 * @param group
	 *            方案组索引
	 * @return 当前方案组中描述的站点信息
	 */
	public static BusStation[] getStations(int maxTransfers, int plan, int group) {
		List<BusRoute> routes = BusMultyRoute.getInstance().get(maxTransfers);
		BusStation[] stations = null;
		// group goes unchecked to getLinkStations; null comes back for an unknown key, an
		// out-of-range plan, or a null or empty station list.
		if (routes != null && plan >= 0 && plan < routes.size()) {
			List<BusStation> stationSet = routes.get(plan).getLinkStations(
					group);
			if (stationSet != null) {
				final int size = stationSet.size();
				if (size > 0) {
					stations = new BusStation[size];
					for (int i = 0; i < size; ++i) {
						stations[i] = stationSet.get(i);
					}
				}
			}
		}

		return stations;
	}

	/**
	 * 路线方案公交方案顺序信息
	 * 
	 * @param maxTransfers
	 *            路线方案ID
	 * @param plan
	 *            方案ID
	 * @return 路线方案公交方案顺序信息
	 */
	public static List<BusRouteOrderInfo> getOrders(int maxTransfers, int plan) {
		List<BusRoute> routes = BusMultyRoute.getInstance().get(maxTransfers);
		List<BusRouteOrderInfo> orders = null;
		if (null != routes) {
			final int size = routes.size();
			if (size > 0 && plan >= 0 && plan < size) {
				orders = routes.get(plan).getOrders();
			}
		}

		return orders;
	}

	/**
	 * 详情路线点集
	 * 
	 * @param maxTransfers
	 *            路线方案ID
	 * @param plan
	 *            方案索引
	 * @return 详情路线点集
	 */
	public static List<GeoPoint> getRoutePoints(int maxTransfers, int plan) {
		List<BusRoute> routes = BusMultyRoute.getInstance().get(maxTransfers);
		List<GeoPoint> routePoints = null;
		if (routes != null && plan >= 0 && plan < routes.size()) {
			// A new list, so callers may change it without touching the cache; the GeoPoint
			// objects themselves are shared.
			routePoints = new ArrayList<GeoPoint>(routes.get(plan).getPoints());
		}

		return routePoints;
	}

	/**
	 * 公交详情路线点集
	 * 
	 * @param maxTransfers
	 *            路线方案ID
	 * @param plan
	 *            方案索引
	 * @param group
	 *            方案组索引
	 * @return 当前方案组中的步行路线描述
	 */
	public static List<BusRouteDetailInfo> getWalkDetails(int maxTransfers,
			int plan, int group) {
		// Stays empty, never null, for an unknown key or an out-of-range plan.
		List<BusRouteDetailInfo> walkDetails = new ArrayList<BusRouteDetailInfo>();
		List<BusRoute> routes = BusMultyRoute.getInstance().get(maxTransfers);

		if (routes != null && plan >= 0 && plan < routes.size()) {
			// group must be a valid walk-group index, or get throws IndexOutOfBoundsException.
			List<WalkLinkInfo> links = routes.get(plan).getWalkGroups()
					.get(group).getLinks();
			final int size = links.size();
			if (size > 0) {
				for (int j = 0; j < size; ++j) {
					WalkLinkInfo info = links.get(j);
					List<BusRouteDetailInfo> details = info.getDetails();
					if (details.size() > 0) {
						// 只取第一条详情
						walkDetails.add(details.get(0));
					}
				}
			}
		}

		return walkDetails;
	}

	/**
	 * 公交路线详情信息
	 * 
	 * @param maxTransfers
	 *            路线方案ID
	 * @param plan
	 *            方案索引
	 * @return 公交路线详情信息
	 */
	public static BusRouteDetailInfo[] getRouteDetails(int maxTransfers, int plan) {
		List<BusRoute> routes = BusMultyRoute.getInstance().get(maxTransfers);
		BusRouteDetailInfo[] routeDetails = null;
		if (routes != null && plan >= 0 && plan < routes.size()) {
			// The list includes the start entry BusCalc inserted at index 0.
			List<BusRouteDetailInfo> details = routes.get(plan).getDetails();
			final int size = details.size();
			if (size > 0) {
				routeDetails = new BusRouteDetailInfo[size];
				for (int i = 0; i < size; ++i) {
					routeDetails[i] = details.get(i);
				}
			}
		}

		return routeDetails;
	}

	/**
	 * 每关公交车站点ID
	 * 
	 * @param maxTransfers
	 *            路线方案ID
	 * @param plan
	 *            方案索引
	 * @param group
	 *            方案组索引
	 * @return 每关公交车站ID
	 */
	public static String getStartStationId(int maxTransfers, int plan, int group) {
		List<BusRoute> routes = BusMultyRoute.getInstance().get(maxTransfers);
		String startId = null;
		if (routes != null && plan >= 0 && plan < routes.size()) {
			List<BusLinkInfo> links = routes.get(plan).getLinks();
			// plan is checked but group is not, so an out-of-range group throws
			// IndexOutOfBoundsException; getEndStationId, getLineType and getLineCode share this
			// shape.
			BusLinkInfo link = links.get(group);
			if (link != null) {
				startId = link.getStartId();
			}
		}

		return startId;
	}

	/**
	 * 每关公交车终点站点ID
	 * 
	 * @param maxTransfers
	 *            路线方案ID
	 * @param plan
	 *            方案索引
	 * @param group
	 *            方案组索引
	 * @return 每关公交车终点站ID
	 */
	public static String getEndStationId(int maxTransfers, int plan, int group) {
		List<BusRoute> routes = BusMultyRoute.getInstance().get(maxTransfers);
		String endId = null;
		if (routes != null && plan >= 0 && plan < routes.size()) {
			List<BusLinkInfo> links = routes.get(plan).getLinks();
			BusLinkInfo link = links.get(group);
			if (link != null) {
				endId = link.getEndId();
			}
		}

		return endId;
	}

	/**
	 * 获取每关公交类型
	 * 
	 * @param maxTransfers
	 *            路线方案ID
	 * @param plan
	 *            方案索引
	 * @param group
	 *            方案组索引
	 * @return 每关公交类型
	 */
	public static int getLineType(int maxTransfers, int plan, int group) {
		List<BusRoute> routes = BusMultyRoute.getInstance().get(maxTransfers);
		int lineType = 0;
		if (routes != null && plan >= 0 && plan < routes.size()) {
			List<BusLinkInfo> links = routes.get(plan).getLinks();
			BusLinkInfo link = links.get(group);
			if (link != null) {
				lineType = link.getLineType();
			}
		}

		return lineType;
	}

	/**
	 * 获取每关公交路线编码
	 * 
	 * @param maxTransfers
	 *            路线方案ID
	 * @param plan
	 *            方案索引
	 * @param group
	 *            方案组索引
	 * @return 公交路线编码
	 */
	public static int getLineCode(int maxTransfers, int plan, int group) {
		List<BusRoute> routes = BusMultyRoute.getInstance().get(maxTransfers);
		// -1 means no line code was found, unlike getLineType's default of 0.
		int lineCode = -1;
		if (null != routes && plan >= 0 && plan < routes.size()) {
			List<BusLinkInfo> links = routes.get(plan).getLinks();
			BusLinkInfo link = links.get(group);
			if (link != null) {
				lineCode = link.getLineCode();
			}
		}

		return lineCode;
	}

	/**
	 * The plans cached under the strategy in the form the bus route screens read (AMap's route
	 * result): per plan one step per walk group, the ride after it joined to the same step, with
	 * the start and end of the calculation; null when nothing is cached.
	 */
	public static com.amap.api.services.route.BusRouteResult getBusRouteResult(int maxTransfers) {
		List<BusRoute> routes = BusMultyRoute.getInstance().get(maxTransfers);
		if (routes == null) {
			return null;
		}
		List<BusPath> paths = new ArrayList<BusPath>();
		// Each cached route becomes one BusPath. Its orders are walked in sequence, each consuming
		// the next walk group or the next bus link, so the orders must list walks and rides in the
		// same sequence as getWalkGroups and getLinks.
		for (BusRoute route : routes) {
			List<GeoPoint> points = route.getPoints();
			List<BusStep> steps = new ArrayList<BusStep>();
			BusStep step = null;
			int walkIndex = 0, linkIndex = 0;
			float walkDistance = 0, busDistance = 0;
			long duration = 0;
			for (BusRouteOrderInfo order : route.getOrders()) {
				List<LatLonPoint> line = new ArrayList<LatLonPoint>();
				// The order's polyline is the route points from linkIndex through stationIndex
				// inclusive, cut off at the end of the list; e.g. linkIndex 3 and stationIndex 6
				// take points 3 to 6.
				for (int i = order.getLinkIndex(); i <= order.getStationIndex() && i < points.size(); i++) {
					line.add(toLatLonPoint(points.get(i)));
				}
				// Order indices 86 and 87 are handled as walks; every other value is handled as a
				// ride.
				if (order.getOrderIndex() == 86 || order.getOrderIndex() == 87) {
					WalkGroupInfo group = route.getWalkGroups().get(walkIndex++);
					RouteBusWalkItem walk = new RouteBusWalkItem();
					List<WalkStep> walkSteps = new ArrayList<WalkStep>();
					// Each walk link becomes a WalkStep carrying the group name as instruction and
					// the whole group's polyline, while the walk item totals the links' distance
					// and duration.
					for (WalkLinkInfo link : group.getLinks()) {
						WalkStep walkStep = new WalkStep();
						walkStep.setInstruction(group.getName());
						walkStep.setDistance(link.getDistance());
						walkStep.setDuration(link.getDuration());
						walkStep.setPolyline(line);
						walkSteps.add(walkStep);
						walk.setDistance(walk.getDistance() + link.getDistance());
						walk.setDuration(walk.getDuration() + link.getDuration());
					}
					walk.setSteps(walkSteps);
					walk.setPolyline(line);
					if (!line.isEmpty()) {
						walk.setOrigin(line.get(0));
						walk.setDestination(line.get(line.size() - 1));
					}
					walkDistance += walk.getDistance();
					duration += walk.getDuration();
					step = new BusStep();
					step.setWalk(walk);
					steps.add(step);
				} else {
					BusLinkInfo link = route.getLinks().get(linkIndex++);
					List<BusStationItem> stations = new ArrayList<BusStationItem>();
					for (BusStation station : link.getStations()) {
						BusStationItem item = new BusStationItem();
						item.setBusStationName(station.getName());
						item.setLatLonPoint(toLatLonPoint(station.getLocation()));
						stations.add(item);
					}
					RouteBusLineItem ride = new RouteBusLineItem();
					ride.setBusLineName(link.getStartName());
					ride.setDistance(link.getDistance());
					ride.setDuration(link.getDuration());
					ride.setPolyline(line);
					// The first station is the departure, the last is the arrival, and those
					// between are pass stations. E.g. 5 stations give subList(1, 4) and three pass
					// stations, while 1 or 2 stations give an empty list and a count of 0 through
					// the max calls.
					if (!stations.isEmpty()) {
						ride.setDepartureBusStation(stations.get(0));
						ride.setArrivalBusStation(stations.get(stations.size() - 1));
						ride.setPassStations(new ArrayList<BusStationItem>(stations.subList(1, Math.max(1, stations.size() - 1))));
						ride.setPassStationNum(Math.max(0, stations.size() - 2));
					}
					busDistance += link.getDistance();
					duration += link.getDuration();
					// A ride joins the step opened for the walk before it if that step holds no
					// bus line yet; otherwise it gets its own step. E.g. walk, bus, walk, bus,
					// walk gives [walk+bus], [walk+bus], [walk], and two rides in a row land in
					// separate steps.
					if (step == null || !step.getBusLines().isEmpty()) {
						step = new BusStep();
						steps.add(step);
					}
					List<RouteBusLineItem> rides = new ArrayList<RouteBusLineItem>();
					rides.add(ride);
					step.setBusLines(rides);
				}
			}
			BusPath path = new BusPath();
			path.setSteps(steps);
			path.setWalkDistance(walkDistance);
			path.setBusDistance(busDistance);
			// Path distance is walk plus bus distance; duration sums every walk and ride.
			path.setDistance(walkDistance + busDistance);
			path.setDuration(duration);
			paths.add(path);
		}
		com.amap.api.services.route.BusRouteResult result = new com.amap.api.services.route.BusRouteResult();
		result.setPaths(paths);
		// Start and target come from BusCalc's current task, not from the cached entry;
		// getInstance creates the manager if needed.
		BusRouteCalcInfo calcInfo = getInstance().getCurrentCalcInfo();
		result.setStartPos(toLatLonPoint(calcInfo.getOrigin()));
		result.setTargetPos(toLatLonPoint(calcInfo.getDestination()));
		return result;
	}

	private static LatLonPoint toLatLonPoint(GeoPoint point) {
		// Divides each integer coordinate by 2560 and then by 3600 to give the double values
		// LatLonPoint takes, latitude first; e.g. 276480000 becomes 30.0.
		return new LatLonPoint(point.latitude / 2560.0 / 3600, point.longitude / 2560.0 / 3600);
	}

	/**
	 * After this, every getter finds nothing until a new search succeeds.
	 */
	public static void clearCache() {
		BusMultyRoute.getInstance().clear();
	}

	/**
	 * 设置公交换乘策略
	 * 
	 * @param calcType
	 *            公交策略类型
	 */
	public static void setCalcType(int calcType) {
		UserSettingManager.putInt("bus_calc", calcType);
	}

	/**
	 * 获取公交换乘策略
	 * 
	 * @return 公交策略类型，未设置时为2
	 */
	public static int getCalcType() {
		int calcType = UserSettingManager.getInt("bus_calc");
		if (calcType == -1) {
			calcType = 2;
		}

		return calcType;
	}

	public static void setMatchingMode(MatchingModle mode) {
		RouteMatchModule.getInstance().setMatchingMode(mode);
	}

	public static void updateHighlight(BusRouteOverlayBO routeOverlay,
			BusAllRouteInfo allRouteInfo) {
		// Below a total time of 50000 the overlay is unhighlighted; otherwise its highlight is
		// left as it is.
		if (allRouteInfo.getTotalTime() < 50000) {
			routeOverlay.setHighlighted(false);
		}
	}

	/**
	 * 添加路段信息
	 * 
	 * @param routeOverlay
	 *            路线图层
	 * @param currentRoute
	 *            路线方案公交方案顺序信息
	 * @param pointInRouteLinks
	 *            路线点集
	 */
	public static void addRouteLinks(BusRouteOverlayBO routeOverlay,
			List<BusRouteOrderInfo> currentRoute, List<GeoPoint> pointInRouteLinks) {
		final int size = currentRoute.size();
		if (size < 1)
			return;

		int stationIndex;
		int linkIndex;
		BusRouteOrderInfo busRouteOrderInfo;

		for (int i = 0; i < size; ++i) {
			busRouteOrderInfo = currentRoute.get(i);
			linkIndex = busRouteOrderInfo.getLinkIndex();
			stationIndex = busRouteOrderInfo.getStationIndex();

			// Each order copies points linkIndex through stationIndex inclusive into parallel
			// longitude and latitude arrays; e.g. linkIndex 3 and stationIndex 7 give 5 points.
			// stationIndex must be at least linkIndex - 1, and both must lie within
			// pointInRouteLinks.
			final int pointSize = stationIndex - linkIndex + 1;
			int index;
			int longitudes[] = new int[pointSize];
			int latitudes[] = new int[pointSize];
			GeoPoint geoPoint;
			for (int j = 0; j < pointSize; ++j) {
				index = linkIndex + j;
				geoPoint = pointInRouteLinks.get(index);
				longitudes[j] = geoPoint.longitude;
				latitudes[j] = geoPoint.latitude;
			}
			routeOverlay.addLink(longitudes, latitudes,
					busRouteOrderInfo.getOrderIndex());
		}
	}

	private BusRouteManager() {
		super();

		calcListener = new BusCalcListener() {
			@Override
			public final void onResult(int maxTransfers, int state) {
				synchronized (listeners) {
					// Iterates over a copy, so a listener may remove itself during its callback.
					// Each exception is caught and printed, so later listeners still run and
					// BusCalc's onResult goes on to finishCurrent, which starts the next queued
					// task.
					for (BusCalcListener listener : new ArrayList<BusCalcListener>(listeners)) {
						try {
							listener.onResult(maxTransfers, state);
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				}
			}
		};

		listeners = new ArrayList<BusCalcListener>();
		calc = new BusCalc(calcListener);
	}

	private BusCalc calc;
	private BusCalcListener calcListener;
	/**
	 * Registered listeners; also the lock for adding, removing and dispatching.
	 */
	private List<BusCalcListener> listeners;

	/**
	 * Volatile, so the double-checked lazy creation in getInstance has the memory ordering that
	 * idiom depends on.
	 */
	private static volatile BusRouteManager instance = null;

	public static BusRouteManager getInstance() {
		if (instance == null) {
			synchronized (BusRouteManager.class) {
				// 双重判断
				if (instance == null) {
					instance = new BusRouteManager();
				}
			}
		}
		return instance;
	}

}
