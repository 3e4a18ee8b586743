/*
 * Follows a position along one route. update projects a location onto the nearest segment, records
 * that segment's start, the snapped point and the offset, then advances the next guide point. The
 * distance and time getters measure along the route from the snapped point. A guide point is
 * placed by the first of its node indexes. Call update before reading distances; until then the
 * position is the first route point and the segment is 0.
 */
package com.uu.guide.business.route;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.hardware.ProviderFactory;
import com.uu.guide.bean.DriveRoute;
import com.uu.guide.bean.GuidePoint;
import com.uu.guide.util.BasicLibrary;

import java.util.ArrayList;

/**
 * 沿路线的导航进度：当前位置投影到路线上的哪一段，下一个导航点是哪个，以及到它和到终点的距离（米）。
 */
public class SimpleGuide {

	/** 离路线超过此距离（米）即为偏航。 */
	static final int OFF_ROUTE_DISTANCE = 50;
	/** 没有速度时估算剩余时间所用的速度（米/秒，约 40km/h）。 */
	static final float DEFAULT_SPEED = 11.1f;

	private final DriveRoute route;
	private boolean guiding = false;
	private int segmentIndex = 0; // 当前所在路段的起点序号
	private GeoPoint position; // 投影到路线上的当前位置
	private int offDistance = 0; // 当前位置到路线的距离
	private int guidePointIndex = 0; // 下一个导航点序号
	private float speed = 0;

	SimpleGuide(DriveRoute route) {
		this.route = route;
		ArrayList<GeoPoint> points = route.getPoints();
		// An empty route leaves the position null, which makes the along-route distances report -1
		// or 0.
		position = points.isEmpty() ? null : new GeoPoint(points.get(0));
	}

	final DriveRoute getRoute() {
		return route;
	}

	final void setGuiding(boolean value) {
		guiding = value;
	}

	public final boolean isGuiding() {
		return guiding;
	}

	/**
	 * 把位置投影到路线上最近的一段，并前移到下一个尚未经过的导航点。
	 * 
	 * @return 位置到路线的距离（米），无路线点时为 -1
	 */
	final int update(GeoPoint location, float speed) {
		this.speed = speed;
		ArrayList<GeoPoint> points = route.getPoints();
		if (points.isEmpty()) {
			return -1;
		}
		if (points.size() == 1) {
			position = new GeoPoint(points.get(0));
			segmentIndex = 0;
			offDistance = (int) GEOHelper.getDistance(location, position);
		} else {
			double best = Double.MAX_VALUE;
			// Checks every segment; on equal distances the earlier segment is kept, because only a
			// strictly smaller distance replaces it.
			for (int i = 0; i < points.size() - 1; i++) {
				GeoPoint p = project(location, points.get(i), points.get(i + 1));
				double d = GEOHelper.getDistance(location, p);
				if (d < best) {
					best = d;
					segmentIndex = i;
					position = p;
				}
			}
			offDistance = (int) best;
		}
		ArrayList<GuidePoint> gps = route.getGuidePoints();
		// Starts past the end, so when no guide point lies ahead the index equals the guide point
		// count. Example: segment 3 with node indexes 2, 4, 7 gives index 1.
		guidePointIndex = gps.size();
		for (int i = 0; i < gps.size(); i++) {
			if (nodeIndexOf(gps.get(i)) > segmentIndex) {
				guidePointIndex = i;
				break;
			}
		}
		// 已经过的和正要提示的导航点都算已提示过
		for (int i = 0; i <= guidePointIndex && i < gps.size(); i++) {
			gps.get(i).getRoadInfo().markPassed();
		}
		return offDistance;
	}

	/** 点到线段的投影（按经纬度单位线性插值）。 */
	static GeoPoint project(GeoPoint p, GeoPoint a, GeoPoint b) {
		double dx = (double) b.longitude - a.longitude;
		double dy = (double) b.latitude - a.latitude;
		double len = dx * dx + dy * dy;
		// t is the fraction from a to b, clamped to the segment. Example: a at 0,0, b at longitude
		// 10 and p at longitude 4, latitude 3 give t 0.4 and the point at longitude 4. A
		// zero-length segment uses a.
		double t = len == 0 ? 0 : ((p.longitude - a.longitude) * dx + (p.latitude - a.latitude) * dy) / len;
		t = Math.max(0, Math.min(1, t));
		return new GeoPoint((int) Math.round(a.latitude + t * dy), (int) Math.round(a.longitude + t * dx));
	}

	private static int nodeIndexOf(GuidePoint gp) {
		ArrayList<Integer> nodes = gp.getNodeIndexes();
		// A guide point without nodes counts as index 0, so it is never ahead of the position.
		return nodes == null || nodes.isEmpty() ? 0 : nodes.get(0);
	}

	/** 沿路线从当前位置到序号为 pointIndex 的形状点的距离。 */
	private int distanceAlong(int pointIndex) {
		ArrayList<GeoPoint> points = route.getPoints();
		if (position == null || pointIndex <= segmentIndex || pointIndex >= points.size()) {
			// The current segment start itself is at distance 0; points behind it or out of range
			// give -1.
			return pointIndex == segmentIndex && position != null && pointIndex < points.size()
					? 0 : -1;
		}
		// Adds the distance from the snapped position to the next shape point, then whole
		// segments. Example: segment 2 and point 5 add position to 3, 3 to 4 and 4 to 5.
		double d = GEOHelper.getDistance(position, points.get(segmentIndex + 1));
		for (int i = segmentIndex + 1; i < pointIndex; i++) {
			d += GEOHelper.getDistance(points.get(i), points.get(i + 1));
		}
		return (int) Math.round(d);
	}

	/**
	 * 到第 index 个导航点的距离；该导航点不存在或已经过时为 -1。
	 */
	public final int getDistanceToNext(int index) {
		ArrayList<GuidePoint> gps = route.getGuidePoints();
		if (index < 0 || index >= gps.size()) {
			return -1;
		}
		return distanceAlong(nodeIndexOf(gps.get(index)));
	}

	/** 到终点的剩余距离。 */
	public final int getRemainDistance() {
		int last = route.getPoints().size() - 1;
		return last < 0 ? 0 : Math.max(0, distanceAlong(last));
	}

	/** 剩余时间（秒）。 */
	public final int getRemainTime() {
		// Speeds of 1 m/s or less use the default, so 1110 m gives 100 s.
		float v = speed > 1 ? speed : DEFAULT_SPEED;
		return (int) (getRemainDistance() / v);
	}

	public final int getGuidePointIndex() {
		return guidePointIndex;
	}

	final int getSegmentIndex() {
		return segmentIndex;
	}

	final GeoPoint getPosition() {
		return position;
	}

	final int getOffDistance() {
		return offDistance;
	}

	/** 播报到下一个导航点的距离。 */
	public final void promptDistance(int distance) {
		if (distance < 0) {
			return;
		}
		ProviderFactory.getInstance().getAudioProvider()
				.speak("*13,前方" + BasicLibrary.formatDistanceLabel(distance) + "路口");
	}
}
