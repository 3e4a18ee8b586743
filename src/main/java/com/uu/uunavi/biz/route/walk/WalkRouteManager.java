/*
 * Provides the entry point for walk routing. A lazily created single instance owns a WalkCalc
 * queue and fans its finish events out to registered listeners. Callers add listeners, submit
 * requests with addCalc to get an id, and may cancel by that id. Static helpers read routes cached
 * in WalkMultyRoute by key and turn them into detail arrays, point-list copies, an AMap walk route
 * result or a map line graphic. Other helpers read the stored walk calc setting and set the
 * route-matching mode.
 */
package com.uu.uunavi.biz.route.walk;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.rm.RouteMatchModule;
import com.uu.rm.routematch.MatchingModle;
import com.uu.uunavi.biz.bo.WalkRouteOverlayBO;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.biz.route.bo.WalkAllRouteInfo;
import com.uu.uunavi.biz.route.bo.WalkLinkInfo;
import com.uu.uunavi.biz.route.bo.WalkRoute;
import com.uu.uunavi.biz.route.bo.WalkRouteCalcInfo;
import com.uu.uunavi.biz.route.bo.WalkRouteDetailInfo;
import com.uu.view.datamanage.LineGraphic;
import com.uu.view.datamanage.LineGraphicParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 步行算路管理
 */
public class WalkRouteManager {
	
	/**
	* 算路事件的分发对象，把事件转发给所有监听对象
	*/
    private WalkCalcListener dispatcher;
	
	/**
	 * 存放算路事件的监听对象
	 */
	private List<WalkCalcListener> listeners;
	
	/**
	 * 步行算路对象
	 */
	private WalkCalc calc;
	
	private static volatile WalkRouteManager instance;
	
	/**
	 * 私有构造函数
	 */
	private WalkRouteManager() {
		// Iterates over a copy of the listener list, so a listener that adds or removes listeners
		// during the callback does not break the loop. A listener that throws is logged and the
		// rest are still called.
		dispatcher = new WalkCalcListener() {
			
			public void onCalcFinished(int calcId,int resultCode) {
				synchronized (listeners) {
					Iterator<WalkCalcListener> iter = new ArrayList<WalkCalcListener>(listeners).iterator();
					while (iter.hasNext()) {
						try {
							iter.next().onCalcFinished(calcId,resultCode);
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				}
			}
		};
		
		// 算路事件监听对象
		listeners = new ArrayList<WalkCalcListener>();
		// 实例化步行算路对象
		calc = new WalkCalc(dispatcher);
	}
	
	/**
	 * 取得一个实例
	 * @return instance 步行算路管理类实例
	 */
	public static WalkRouteManager getInstance() {
		// Double-checked locking with volatile on instance.
		if (instance == null) {
			synchronized (WalkRouteManager.class) {
				if (instance == null) {
					instance = new WalkRouteManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 注册算路监听对象
	 * @param listener
	 */
	public final void addListener(WalkCalcListener listener) {
		synchronized (listeners) {
	        // Duplicates are skipped, so a listener registered twice is notified once.
	        if (!listeners.contains(listener)) {
	            listeners.add(listener);
	        }
		}
    }
	
	/**
	 * 清除算路监听对象
	 * @param listener
	 */
	public final void removeListener(WalkCalcListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
	
	/**
	 * 添加路线
	 * @param route 算路信息
	 * @return 返回< 0为无效，>= 0 表示路线ID
	 */
	public final int addCalc(WalkRouteCalcInfo route) {
		return calc.submit(route);
	}
	
	/**
	 * 取得路算的详细信息
	 * @param routeId 要查询的路线ID
	 * @return 返回路线详细信息
	 */
	public static WalkRouteDetailInfo[] getRouteDetails(int routeId) {
		// Returns null both when nothing is cached and when the detail list is empty, never an
		// empty array.
		WalkRoute path = WalkMultyRoute.getInstance().getRoute(routeId);
		WalkRouteDetailInfo[] details = null;
		if (path != null) {
			List<WalkRouteDetailInfo> detailPaths = path.getDetails();
			int count = detailPaths.size();
			if (count > 0) {
				details = new WalkRouteDetailInfo[count];
				for (int i = 0; i < count; ++i) {
					details[i] = detailPaths.get(i);
				}
			}
		}
		return details;
	}
	
	/**
	 * The route cached under the id in the form the walk route screen reads (AMap's route
	 * result): one path over the route's points, a step per walk link that leads to the next
	 * named point; null when nothing is cached.
	 */
	public static com.amap.api.services.route.WalkRouteResult getWalkRouteResult(int routeId) {
		WalkRoute route = WalkMultyRoute.getInstance().getRoute(routeId);
		if (route == null) {
			return null;
		}
		List<LatLonPoint> line = new ArrayList<LatLonPoint>();
		for (GeoPoint point : route.getPoints()) {
			// Divides by 2560 × 3600 = 9,216,000 to turn 1/2560 arc-second units into degrees; for
			// example, latitude 368,640,000 gives 40.0. LatLonPoint takes latitude first.
			line.add(new LatLonPoint(point.latitude / 2560.0 / 3600, point.longitude / 2560.0 / 3600));
		}
		List<WalkRouteDetailInfo> details = route.getDetails();
		List<WalkStep> steps = new ArrayList<WalkStep>();
		for (int i = 0; i < route.getLinks().size(); i++) {
			WalkLinkInfo link = route.getLinks().get(i);
			WalkStep step = new WalkStep();
			if (!details.isEmpty()) {
				// Step i takes the name of detail i + 1, capped at the last detail. With three
				// details, steps 0, 1 and 2 get details 1, 2 and 2. Detail 0 is used only when it
				// is the only one.
				step.setInstruction(details.get(Math.min(i + 1, details.size() - 1)).getName());
			}
			step.setDistance(link.getDistance());
			step.setDuration(link.getDuration());
			// Only a single-link route gives its step the whole line. With more links each step
			// gets an empty polyline, and only the path carries the line.
			step.setPolyline(route.getLinks().size() == 1 ? line : new ArrayList<LatLonPoint>());
			steps.add(step);
		}
		WalkPath path = new WalkPath();
		path.setSteps(steps);
		path.setPolyline(line);
		// Totals come from the route's summary; without one, the path's distance and duration are
		// left unset.
		if (route.getAllRoute() != null) {
			path.setDistance(route.getAllRoute().getTotalDistance());
			path.setDuration(route.getAllRoute().getTotalTime());
		}
		List<WalkPath> paths = new ArrayList<WalkPath>();
		paths.add(path);
		com.amap.api.services.route.WalkRouteResult result = new com.amap.api.services.route.WalkRouteResult();
		result.setPaths(paths);
		return result;
	}

	/**
	 * 清空缓存的路线信息
	 */
	public static void clearRoutes() {
		WalkMultyRoute.getInstance().clearRoutes();
	}
	
	/**
	 * 获得路线点
	 */
	public static List<GeoPoint> getRoutePoints(int routeId) {
		WalkRoute path = WalkMultyRoute.getInstance().getRoute(routeId);
		List<GeoPoint> points = null;
		if (path != null) {
			// A new list, so callers can change it without touching the cached route, though the
			// GeoPoint objects themselves are shared.
			points = new ArrayList<GeoPoint>(path.getPoints());
		}
		return points;
	}
	
	/**
	 * 获得路线概要信息
	 */
	public static WalkAllRouteInfo getRouteInfo(int routeId) {
		WalkRoute route = WalkMultyRoute.getInstance().getRoute(routeId);
		WalkAllRouteInfo routeInfo = null;
		if (route != null) {
			// Returns the cached summary object itself, so changes made by the caller show up in
			// the cache.
			routeInfo = route.getAllRoute();
		}
		return routeInfo;
	}
	
	/**
	 * 取得当前路算情况
	 */
	public final WalkRouteCalcInfo getCurrentCalc() {
		return calc.getCurrent();
	}
	
	/**
	 * 根据路线ID 取消算路
	 * @param calcId
	 */
	public final void cancelCalc(int calcId) {
		calc.cancel(calcId);
	}
	
	/**
	 * 读取用户设置的步行算路类型
	 * @return 算路类型，未设置时返回4
	 */
	public static int getCalcSetting() {
		final String key = "walk_calc";
		int value = UserSettingManager.getInt(key);
		// A stored -1 is read as "not set".
		if (value == -1) {
			// 未设置时使用默认值
			value = 4;
		}
		return value;
	}
	
	/**
	 * 设置路算策略
	 * @param matchingModle 路算策略
	 */
	public static void setMatchingModel(MatchingModle matchingModle) {
		// Delegates to the RouteMatchModule instance; nothing is kept in this class.
		final RouteMatchModule  routeMatch = RouteMatchModule.getInstance();
		routeMatch.setMatchingMode(matchingModle);
	}
	
	/**
	 * 隐藏线路
	 * @param overlay
	 * @param allRoute
	 */
	public static void hideOverlayIfShort(WalkRouteOverlayBO overlay, WalkAllRouteInfo allRoute) {
	    // Routes whose total distance is 50000 or more leave the overlay's visibility unchanged.
	    if (allRoute.getTotalDistance() < 50000) {
	        // 设置不可见
	        overlay.hide();
	    }
	}
	
	/**
	 * 绘制线路
	 * @param overlay
	 * @param routePoints
	 */
	public static void drawRoute(WalkRouteOverlayBO overlay, List<GeoPoint> routePoints) {
		// 构建路线
		int pointsCount = routePoints != null ? routePoints.size() : 0;
		// Longitude becomes x and latitude becomes y, both in the raw 1/2560 arc-second units; a
		// null or empty list adds nothing to the overlay.
		if (routePoints != null && pointsCount > 0) {
			int[] pxs =  new int[pointsCount];
			int[] pys =  new int[pointsCount];
			for (int i = 0; i < pointsCount; ++i) {
				GeoPoint point = routePoints.get(i);
				pxs[i] = point.longitude;
				pys[i] = point.latitude;
			}
			LineGraphic walkRoute = new LineGraphic();
			walkRoute.setCoordinates(pxs, pys);
			ArrayList<LineGraphicParams> params = new ArrayList<LineGraphicParams>();
			LineGraphicParams param1 = new LineGraphicParams();
			param1.setStyle(0xff0d2080, '\n', 0xff506dff, '\b');
			param1.lineType = 257;
			param1.setZoomRange(10, 1000000);
			params.add(param1);
			walkRoute.setParams(params);
		    // 显示步行路线
			overlay.addGraphic(walkRoute);
		}
	}
}
