/*
 * Models guidance along one drive plan. The constructor joins the shape points of every guide
 * point into one polyline and records the running distance of each point from the start and the
 * index where each guide point's points begin. locate sets the travelled distance by projecting a
 * position onto the nearest segment; all the distances to the guide point ahead, to the end, and
 * past a guide point, and the remaining time, are then differences of these running distances.
 * broadenShown and finished are progress state set by the caller; methods that read or write state
 * are synchronized on the instance.
 */
package com.uu.engine.guide.model;

import com.solvevel.android.search.SearchDef;
import com.solvevel.android.search.beans.BroadenMapGuideInfo;
import com.solvevel.android.search.beans.DrivingRoutePlan;
import com.solvevel.android.search.beans.GuidePointInfo;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在导航的驾车路线与导航进度。路线由各诱导点的点集依次连成（每个诱导点在它点集的第一点，
 * 点集通到下一个诱导点，最后一段通到终点）；定位投影到路线上，得出前方的诱导点、到它和到终点的距离
 */
public class NaviRoute {

	private final DrivingRoutePlan plan;

	private final List guides;

	private final List<GeoPoint> points = new ArrayList<GeoPoint>();

	/** 路线起点到每个形状点的距离（米） */
	private final List<Double> along = new ArrayList<Double>();

	/** 每个诱导点在形状点中的序号 */
	private final int[] guideStart;

	/** 已走过的距离（米），还没有定位时为0 */
	private double traveled;

	/** 打开了宽幅地图的诱导点，没有时为 -1 */
	private int broadenShown = -1;

	private boolean finished;

	public NaviRoute(DrivingRoutePlan plan) {
		this.plan = plan;
		// A null plan or missing guide list gives an empty route, where all distances are 0.
		guides = plan == null || plan.getGuidePoints() == null ? new ArrayList() : plan.getGuidePoints();
		guideStart = new int[guides.size()];
		for (int i = 0; i < guides.size(); i++) {
			// A guide point without shape points gets the same start index as the next point
			// added; at the end of the list that index is past the last point.
			guideStart[i] = points.size();
			GeoPoint[] segment = ((GuidePointInfo) guides.get(i)).getPoints();
			for (int j = 0; segment != null && j < segment.length; j++) {
				// The running distance adds the earth distance from the previous point; the first
				// point of the whole route is 0, so each stretch joins the last point of the
				// previous guide point.
				along.add(points.isEmpty() ? 0 : along.get(along.size() - 1)
						+ GEOHelper.calcDistanceOnEarth(points.get(points.size() - 1), segment[j]));
				points.add(segment[j]);
			}
		}
	}

	public DrivingRoutePlan getPlan() {
		return plan;
	}

	/** 路线经过高速，前方的诱导点是出入口 */
	public boolean hasEntryExit() {
		GuidePointInfo ahead = getGuideAhead();
		return ahead != null && SearchDef.isIC(ahead.getGuideCode());
	}

	/** 把位置投影到路线上最近的一段，记下走过的距离 */
	public synchronized void locate(GeoPoint position) {
		double best = Double.MAX_VALUE;
		// Checks every segment each time, so the cost grows with the number of points; with fewer
		// than two points nothing changes and traveled keeps its value.
		for (int i = 0; i + 1 < points.size(); i++) {
			GeoPoint a = points.get(i);
			GeoPoint b = points.get(i + 1);
			double dx = (double) b.longitude - a.longitude;
			double dy = (double) b.latitude - a.latitude;
			double len = dx * dx + dy * dy;
			// The projection is done on raw longitude and latitude units; t is the fraction along
			// segment a→b, clamped to [0,1] so the foot of the projection stays on the segment.
			double t = len == 0 ? 0 : ((position.longitude - a.longitude) * dx + (position.latitude - a.latitude) * dy) / len;
			t = Math.max(0, Math.min(1, t));
			GeoPoint p = new GeoPoint((int) Math.round(a.latitude + t * dy), (int) Math.round(a.longitude + t * dx));
			double off = GEOHelper.calcDistanceOnEarth(position, p);
			if (off < best) {
				best = off;
				// Travelled distance is the running distance at a plus the distance from a to the
				// projected point; for example, 400 m at a plus 35 m gives 435 m. It can go down
				// if a later fix projects further back.
				traveled = along.get(i) + GEOHelper.calcDistanceOnEarth(a, p);
			}
		}
	}

	private double startOf(int guide) {
		// A start index past the last point, as with an empty trailing guide point, counts as the
		// route's end.
		return guideStart[guide] < along.size() ? along.get(guideStart[guide]) : getTotal();
	}

	private double getTotal() {
		return along.isEmpty() ? 0 : along.get(along.size() - 1);
	}

	/** 前方（还没到的）第一个诱导点的序号；前方只有终点时为诱导点的个数 */
	public synchronized int getAhead() {
		for (int i = 0; i < guides.size(); i++) {
			// The comparison is strict: a guide point whose start equals traveled counts as
			// passed, so guide 0, which starts at 0, is never ahead.
			if (startOf(i) > traveled) {
				return i;
			}
		}
		return guides.size();
	}

	/** 前方的诱导点，前方只有终点时为空 */
	public GuidePointInfo getGuideAhead() {
		int ahead = getAhead();
		return ahead < guides.size() ? (GuidePointInfo) guides.get(ahead) : null;
	}

	/** 到前方诱导点（或终点）的距离（米） */
	public synchronized int getRemainDistance() {
		int ahead = getAhead();
		// For example, guide starts 0, 500 and 1200 m with traveled 600 make guide 2 ahead, giving
		// 600 m.
		return (int) Math.round((ahead < guides.size() ? startOf(ahead) : getTotal()) - traveled);
	}

	/** 驶过第 guide 个诱导点的距离（米），还没到时为负 */
	public synchronized int getPassedDistance(int guide) {
		return (int) Math.round(traveled - startOf(guide));
	}

	/** 到终点的剩余距离（米） */
	public synchronized int getRestDistance() {
		return (int) Math.round(getTotal() - traveled);
	}

	/** 到终点的剩余时间（秒），按全程的用时折算 */
	public synchronized int getRestTime() {
		double total = getTotal();
		int time = plan == null || plan.getAllRouteInfo() == null ? 0 : plan.getAllRouteInfo().getRouteTime();
		// Time is scaled by the remaining share of the length; for example, 1800 s over 9000 m
		// with 3000 m travelled gives 1200 s. A route of zero length gives 0.
		return total <= 0 ? 0 : (int) Math.round(time * (total - traveled) / total);
	}

	/** 离终点已不足到达距离 */
	public boolean isArrived() {
		int arrive = plan == null || plan.getAllRouteInfo() == null ? 0 : plan.getAllRouteInfo().getArriveDist();
		// Without route info the arrival distance is 0; an empty route has 0 m left and therefore
		// counts as arrived at once.
		return getRestDistance() <= arrive;
	}

	/** 前方诱导点的宽幅地图，没有时为空 */
	public BroadenMapGuideInfo getBroadenAhead() {
		GuidePointInfo ahead = getGuideAhead();
		return ahead != null && ahead.isExistBroadenMapGuide() ? ahead.getBroadenMap() : null;
	}

	public synchronized int getBroadenShown() {
		return broadenShown;
	}

	public synchronized void setBroadenShown(int guide) {
		broadenShown = guide;
	}

	/** 打开着的宽幅地图，没有时为空 */
	public synchronized BroadenMapGuideInfo getShownBroadenMap() {
		// broadenShown must be -1 or a valid guide index; the caller sets it only from getAhead
		// when a guide point lies ahead.
		return broadenShown < 0 ? null : ((GuidePointInfo) guides.get(broadenShown)).getBroadenMap();
	}

	/** 已到达，导航不再推进 */
	public synchronized boolean isFinished() {
		return finished;
	}

	public synchronized void finish() {
		finished = true;
	}
}
