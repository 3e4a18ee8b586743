/*
 * Turns a calculation request into a DriveRoute by joining start, pass points and end in order
 * with straight segments, then stores it in RouteManager under the request's mode. calculate
 * checks the end points and reports progress 0 at once, but builds the route in a task posted to
 * the main looper, so the result arrives after the caller returns. recalculate repeats the last
 * request with another mode for rerouting. Observers then hear progress 100 and route start, and
 * they hear the calculation result only for a first calculation.
 */
package com.uu.guide.business.route;

import android.os.Handler;
import android.os.Looper;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.bean.DriveAllRouteInfo;
import com.uu.guide.bean.DriveRoute;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.guide.bean.DriveRouteDetailInfo;
import com.uu.guide.bean.GuidePoint;
import com.uu.guide.bean.LinkInfo;
import com.uu.guide.bean.RouteCalcPassPoint;

import java.util.ArrayList;

/**
 * 由起点、途经点和终点生成路线（没有路网数据：各点依次相连），按计算模式存入 RouteManager。
 * 每个途经点和终点是一个导航点。
 */
public class RouteCalculator {

	public static final int RESULT_OK = 0;
	public static final int RESULT_NO_POINTS = -1;

	private static final RouteCalculator instance = new RouteCalculator();

	private DriveRouteCalcInfo calcInfo;

	public static RouteCalculator getInstance() {
		return instance;
	}

	public final DriveRouteCalcInfo getCalcInfo() {
		return calcInfo;
	}

	/**
	 * @return RESULT_OK，或起点/终点缺失时 RESULT_NO_POINTS
	 */
	public final int calculate(final DriveRouteCalcInfo calc) {
		return calculate(calc, false);
	}

	private int calculate(final DriveRouteCalcInfo calc, final boolean reroute) {
		// Stored before validation, so a later recalculate reuses this request even if it failed
		// here.
		calcInfo = calc;
		GeoPoint start = calc.getStartPoint();
		GeoPoint end = calc.getEndPoint();
		// A point that fails isPositive is treated the same as a missing point.
		if (start == null || end == null || !start.isPositive() || !end.isPositive()) {
			RouteObserverHub.getInstance().notifyCalcResult(false);
			return RESULT_NO_POINTS;
		}
		RouteObserverHub.getInstance().notifyProgress(0);
		// 如路线引擎：算完后在主线程报结果，此时调用者已显示进度框
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				finish(calc, reroute);
			}
		});
		return RESULT_OK;
	}

	private static void finish(DriveRouteCalcInfo calc, boolean reroute) {
		GeoPoint start = calc.getStartPoint();
		GeoPoint end = calc.getEndPoint();
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		ArrayList<String> names = new ArrayList<String>();
		points.add(new GeoPoint(start));
		names.add(calc.getStartName());
		if (calc.getPassPoints() != null) {
			for (RouteCalcPassPoint pass : calc.getPassPoints()) {
				// Pass points without a coordinate are skipped, which keeps names aligned with
				// points index by index.
				if (pass.getPoint() != null) {
					points.add(new GeoPoint(pass.getPoint()));
					names.add(pass.getName());
				}
			}
		}
		points.add(new GeoPoint(end));
		names.add(calc.getEndName());
		RouteManager.getInstance().putRoute(calc.getMode(), build(points, names, calc));
		RouteObserverHub.getInstance().notifyProgress(100);
		RouteObserverHub.getInstance().notifyRouteStart();
		// The reroute flag chooses whether observers hear a calculation result.
		if (!reroute) { // 重新算路只换导航的路线：导航界面从导航重置后的 onRouteStart 得知，不是它要算的路线
			RouteObserverHub.getInstance().notifyCalcResult(true);
		}
	}

	/**
	 * 以当前计算条件重新生成该类型的路线（导航中重新算路）。
	 */
	public final void recalculate(int type) {
		if (calcInfo != null) {
			// Works on a copy so that setting the mode leaves the stored request unchanged;
			// calculate then keeps the copy as calcInfo.
			DriveRouteCalcInfo calc = calcInfo.copy();
			calc.setMode(type);
			calculate(calc, true);
		}
	}

	/**
	 * For n points, builds n−1 links, guide points and detail entries, one for each segment i→i+1.
	 * Each guide point sits on point i+1 and carries names[i] as its road and names[i+1] as the
	 * next name. Example: a start, one pass point and an end give two guide points, at node 1 (the
	 * pass point) and node 2 (the end), with turnCount 2.
	 */
	static DriveRoute build(ArrayList<GeoPoint> points, ArrayList<String> names, DriveRouteCalcInfo calc) {
		DriveRoute route = new DriveRoute();
		route.setPoints(points);
		route.setPosition(new GeoPoint(points.get(0)));
		int total = 0;
		for (int i = 0; i + 1 < points.size(); i++) {
			// Each segment length is rounded to whole metres, and total adds up the rounded
			// values.
			int length = (int) Math.round(GEOHelper.getDistance(points.get(i), points.get(i + 1)));
			LinkInfo link = new LinkInfo();
			link.setLinkId(i);
			link.setStartNodeId(i);
			link.setEndNodeId(2);
			link.setLinkLength(length);
			route.getLinks().add(link);

			GuidePoint gp = new GuidePoint();
			gp.setPoint(new GeoPoint(points.get(i + 1)));
			// The node index lets BroaderMapGuide and DemoGuider find this guide point among the
			// route's shape points.
			gp.getNodeIndexes().add(i + 1);
			gp.setDistance(length);
			gp.getRouteSteps().add(new RouteStep(i, i + 1, length));
			gp.getRoadInfo().setRoadName(names.get(i));
			gp.getRoadInfo().setNextName(names.get(i + 1));
			route.getGuidePoints().add(gp);

			DriveRouteDetailInfo detail = new DriveRouteDetailInfo();
			detail.setPoint(new GeoPoint(points.get(i + 1)));
			detail.setName(names.get(i + 1));
			route.getDetails().add(detail);
			total += length;
		}
		DriveAllRouteInfo info = route.getRouteInfo();
		info.setPathPoints(new ArrayList<GeoPoint>(points));
		info.setStartPoint(new GeoPoint(points.get(0)));
		info.setEndPoint(new GeoPoint(points.get(points.size() - 1)));
		info.setStartName(calc.getStartName());
		info.setEndName(calc.getEndName());
		info.setDistance(total);
		// Duration is total distance divided by SimpleGuide.DEFAULT_SPEED, truncated to an int.
		info.setDuration((int) (total / SimpleGuide.DEFAULT_SPEED));
		info.setTurnCount(route.getGuidePoints().size());
		return route;
	}
}
