/*
 * Runs turn-by-turn guidance over a route taken from RouteManager. loadRoute builds a fresh
 * SimpleGuide and proxy, and startGuide switches guidance on. Each onLocationChanged converts the
 * fix to GeoPoint ints and advances the guide. Under the lock it works out on or off route, pass
 * points reached, next-guide-point changes, remaining distance and arrival; only afterwards does
 * it notify RouteObserverHub and the e-eye manager. Leaving the route triggers reroute, which
 * posts a recalculation from the car's last position through the pass points not yet reached.
 */
package com.uu.guide.business.route;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.bean.DriveRoute;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.guide.bean.EEyeInfo;
import com.uu.guide.bean.RestGuideRouteRect;
import com.uu.guide.bean.RestRouteGuideProxy;
import com.uu.guide.bean.RouteCalcPassPoint;
import com.uu.guide.bean.UFOInfo;
import com.uu.guide.business.eeye.EEyeManager;
import com.uu.guide.util.BasicLibrary;
import com.uu.rm.RouteMatchModule;
import com.uu.rm.routematch.RouteMatchHub;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线导航：载入一条路线，随定位推进导航进度，判断偏航与到达，并通知各观察者。
 */
public class RouteGuider {

	/** 离终点（或终点旁路上离它最近的一点）不足此距离（米）即为到达。 */
	static final int ARRIVE_DISTANCE = 20;

	private static final RouteGuider instance = new RouteGuider();

	/**
	 * Null until the first loadRoute that finds a route; isGuiding is false until then.
	 */
	private SimpleGuide guide;
	private SimpleGuideProxy proxy; // 载入路线时建立，之后每次定位都发给观察者
	private SimpleGuideProxy prompted; // 已播报过的代理：每个导航点播报一次
	private int type; // 导航路线的类型
	private GeoPoint car; // 导航中最近一次定位的位置
	private int reached; // 车在路线上时已到过的导航点数：前这么多个途经点已到过
	/**
	 * Set only by start, and nothing here clears it; every fix before start is ignored.
	 */
	private boolean started = false;
	private EEyeManager eEyes = new EEyeManager(); // 路线上的电子眼：前方的经 RouteObserverHub 告诉导航的观察者

	public static RouteGuider getInstance() {
		return instance;
	}

	/** 车辆是否在路线上。 */
	public static boolean isOnRoute() {
		return GuideStatusManager.getInstance().isOnRoute();
	}

	/**
	 * Must be called before any fix is processed.
	 */
	public final void start() {
		started = true;
	}

	public final boolean isGuiding() {
		return guide != null && guide.isGuiding();
	}

	/**
	 * 载入该类型的路线作为导航路线；无此路线时不变。
	 */
	public synchronized final void loadRoute(int type) {
		DriveRoute route = RouteManager.getInstance().getRoute(type);
		if (route != null) {
			// The old guiding state carries over, so loading a route mid-guidance keeps guidance
			// running.
			boolean guiding = isGuiding();
			DriveRouteManager.getInstance().setDriveRoute(route);
			this.type = type;
			// Progress from the previous route is discarded: there is no fix yet and no guide
			// point reached.
			car = null;
			reached = 0;
			guide = new SimpleGuide(route);
			guide.setGuiding(guiding);
			SimpleGuideProxy.setRestRouteProxy(new RestRouteGuideProxy());
			// the proxy's constructor sets up the shared road info that reset clears
			proxy = new SimpleGuideProxy(guide);
			SimpleGuideProxy.reset();
			// A newly loaded route starts on route, so the first fix away from it counts as
			// leaving.
			GuideStatusManager.getInstance().setOnRoute(true);
		}
	}

	public synchronized final void startGuide() {
		if (guide != null) {
			guide.setGuiding(true);
			// Observers hear route start each time guidance is switched on.
			RouteObserverHub.getInstance().notifyRouteStart();
		}
	}

	public synchronized final void stopGuide() {
		if (guide != null && guide.isGuiding()) {
			guide.setGuiding(false); // 停止不是到达：导航结束只在到达终点时通知
		}
	}

	/**
	 * 精简路线：去掉与前一点重合的形状点（导航点所在的点保留序号不变时才去掉，故只处理无导航点的路线）。
	 */
	public synchronized final void simplifyRoute(int type) {
		DriveRoute route = RouteManager.getInstance().getRoute(type);
		if (route == null || !route.getGuidePoints().isEmpty()) {
			return;
		}
		ArrayList<GeoPoint> points = route.getPoints();
		// Walks backwards so that a removal does not shift the points still to be compared.
		// Example: A, A, B becomes A, B.
		for (int i = points.size() - 1; i > 0; i--) {
			if (points.get(i).equals(points.get(i - 1))) {
				points.remove(i);
			}
		}
	}

	/**
	 * 定位更新导航进度：偏航、下一个导航点、剩余距离，到达终点时结束导航。
	 */
	public final void onLocationChanged(Location location) {
		SimpleGuideProxy update;
		RestRouteGuideProxy rest;
		boolean arrived;
		boolean left;
		int passed = 0; // 这次定位新到过的途经点数
		EEyeManager eyes;
		UFOInfo fix;
		synchronized (this) {
			if (!started || location == null || !isGuiding()) {
				return;
			}
			// Degrees are scaled by 3600 and 2560 and truncated to ints, the unit DemoGuider
			// divides back out.
			GeoPoint point = new GeoPoint((int) (location.getLatitude() * 3600 * 2560),
					(int) (location.getLongitude() * 3600 * 2560));
			car = point;
			// The value update returns counts as on route only from 0 to
			// SimpleGuide.OFF_ROUTE_DISTANCE; negative values count as off.
			int off = guide.update(point, location.hasSpeed() ? location.getSpeed() : 0);
			boolean onRoute = off >= 0 && off <= SimpleGuide.OFF_ROUTE_DISTANCE;
			// Compared with the stored state before it is overwritten below, so the prompt and
			// reroute fire once when the car leaves, not on every off-route fix.
			left = isOnRoute() && !onRoute; // 刚离开路线
			eyes = eEyes;
			fix = alongRoute(location);
			GuideStatusManager.getInstance().setOnRoute(onRoute);
			// Guide points count as reached only while on route. Example: reached 1 and index 3
			// give passed 2, and observers hear two pass-point events.
			if (onRoute && guide.getGuidePointIndex() > reached) {
				passed = guide.getGuidePointIndex() - reached;
				reached = guide.getGuidePointIndex();
			}
			// The current index is shared static state on the proxy class and is compared before
			// it is set to the new index.
			if (guide.getGuidePointIndex() != SimpleGuideProxy.getCurrentIndex()) {
				proxy = new SimpleGuideProxy(guide); // 下一个导航点变了：界面见到新的代理才更新路名
			}
			SimpleGuideProxy.setCurrentIndex(guide.getGuidePointIndex());
			SimpleGuideProxy.setScanIndex(guide.getGuidePointIndex());
			// prompted equals proxy while the guide point is unchanged. So each guide point is
			// announced once, plus once more each time the car leaves the route.
			if (proxy != prompted || left) {
				prompted = proxy;
				proxy.prompt(); // 下一个导航点出现：播报到它的距离；离开路线：请沿路线行驶
			}
			int remain = guide.getRemainDistance();
			rest = SimpleGuideProxy.getRestRouteProxy();
			rest.setRemainingDistance(remain);
			rest.setNextTurnDistance(guide.getRemainTime()); // 界面的剩余时间读它
			// Reads the on-route value just set. Arrival needs the car on route and either at most
			// 20 m remaining or a position near the matched road end. Example: 15 m remaining
			// arrives; 25 m arrives only if atRoadEnd holds.
			arrived = isOnRoute() && (remain <= ARRIVE_DISTANCE || atRoadEnd(point));
			if (arrived) {
				rest.markArrived();
				// Turning guiding off makes later fixes return early, so arrival is reported once.
				guide.setGuiding(false);
			}
			update = proxy;
		}
		// Notifications use values copied under the lock and run after it is released, so
		// observers can call back into this object.
		for (int i = 0; i < passed; i++) {
			RouteObserverHub.getInstance().notifyPassPointReached();
		}
		RouteObserverHub.getInstance().notifyUpdate(update);
		RouteObserverHub.getInstance().notifyRestRoute(rest);
		// eyes was read under the lock, so a concurrent setEEyeInfos does not switch managers for
		// this fix.
		eyes.onLocation(fix);
		if (arrived) {
			RouteObserverHub.getInstance().notifyRouteEnd();
		}
		if (left) {
			// Reroutes with the route type currently loaded.
			reroute(type);
		}
	}

	/**
	 * 定位带上车所在路段的方向：电子眼提醒看的是路线前方。
	 */
	private UFOInfo alongRoute(Location location) {
		UFOInfo fix = BasicLibrary.toUfoInfo(location);
		ArrayList<GeoPoint> points = guide.getRoute().getPoints();
		int i = guide.getSegmentIndex();
		// On the last shape point there is no next point, and the fix keeps the heading
		// BasicLibrary gave it.
		if (i + 1 < points.size()) {
			// The current segment's direction is stored with setSize, which EEyeManager reads as
			// the heading. So e-eyes are judged ahead along the route rather than along the GPS
			// course.
			fix.setSize((int) GEOHelper.getAngle(points.get(i).longitude, points.get(i).latitude,
					points.get(i + 1).longitude, points.get(i + 1).latitude));
		}
		return fix;
	}

	/**
	 * 车（定位已匹配到路上）是否到了路上离终点最近的一点：终点不在路上时，路线引擎的路线止于该点，导航在此到达。
	 */
	private boolean atRoadEnd(GeoPoint car) {
		ArrayList<GeoPoint> points = guide.getRoute().getPoints();
		GeoPoint end = points.get(points.size() - 1);
		// Matches the route's last point to the road; the result's y and x are used as latitude
		// and longitude.
		RouteMatchHub.MatchResult road = RouteMatchModule.getInstance().match(end.longitude, end.latitude);
		return road != null && GEOHelper.getDistance(car, new GeoPoint(road.y, road.x)) <= ARRIVE_DISTANCE;
	}

	/**
	 * 重新算路（离开路线，或导航中换了算路方式）：如路线引擎，稍后在主线程通知导航重置，再从车的位置经尚未到过的途经点到原终点按该方式算路；
	 * 算好后导航界面载入新路线（RouteGuideBusiness.acceptReroute）。
	 */
	public synchronized final void reroute(final int type) {
		// Position and progress are captured now, because the posted task runs later on the main
		// thread while new fixes keep changing them.
		final GeoPoint start = car;
		final int passed = reached;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				DriveRouteCalcInfo calc = RouteCalculator.getInstance().getCalcInfo();
				if (calc != null && start != null) {
					calc.setStartPoint(new GeoPoint(start));
					List<RouteCalcPassPoint> pass = calc.getPassPoints();
					if (pass != null) {
						// Drops the pass points already reached. Example: three pass points with
						// passed 1 keep the last two; passed beyond the list size keeps none.
						calc.setPassPoints(new ArrayList<RouteCalcPassPoint>(pass.subList(Math.min(passed, pass.size()), pass.size())));
					}
				}
				// Observers hear the reset before recalculate; a reroute calculation reports
				// progress and route start but no calculation result.
				RouteObserverHub.getInstance().notifyRouteReset();
				RouteCalculator.getInstance().recalculate(type);
			}
		});
	}

	/**
	 * 重新算路用的剩余路径：从当前位置到终点。
	 */
	public synchronized final RestGuideRouteRect getRestGuideRouteRect() {
		RestGuideRouteRect rect = new RestGuideRouteRect();
		if (guide != null) {
			ArrayList<GeoPoint> points = guide.getRoute().getPoints();
			if (!points.isEmpty()) {
				GeoPoint pos = guide.getPosition();
				rect.setStartPoint(pos == null ? null : new GeoPoint(pos));
				// The start index is the current segment, and the end index is the last shape
				// point.
				rect.setStartIndex(guide.getSegmentIndex());
				rect.setEndPoint(new GeoPoint(points.get(points.size() - 1)));
				rect.setEndIndex(points.size() - 1);
			}
		}
		return rect;
	}

	public synchronized final void setEEyeInfos(List<EEyeInfo> list) {
		eEyes = new EEyeManager(); // 新的导航从头提醒
		// The given list becomes the whole set; no remote list is added.
		eEyes.replaceAll(list, null);
		// Registering the hub routes prompts for e-eyes ahead on the route to the guidance
		// observers.
		eEyes.addObserver(RouteObserverHub.getInstance());
	}
}
