/*
 * Builds the enlarged junction view from the SimpleGuide passed in: the route points from the
 * car's position to one point past the next guide point, their bounding rectangle, a single link
 * carrying them, a fixed zoom level, and a centre on that guide point. isValid shows the view only
 * while the distance to the next guide point is between 0 and SHOW_DISTANCE metres.
 */
package com.uu.guide.business.route;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.guide.bean.BroaderMapLinkInfo;
import com.uu.guide.bean.DriveRoute;
import com.uu.guide.bean.GuidePoint;

import java.util.ArrayList;

/**
 * 局部放大图：下一个导航点前后的一段路线。离导航点不足 SHOW_DISTANCE 米时有效。
 */
public class BroaderMapGuide {

	static final int SHOW_DISTANCE = 300;
	private static final short LEVEL = 17;

	private final SimpleGuide guide;

	BroaderMapGuide(SimpleGuide guide) {
		this.guide = guide;
	}

	private GuidePoint nextGuidePoint() {
		ArrayList<GuidePoint> gps = guide.getRoute().getGuidePoints();
		int index = guide.getGuidePointIndex();
		// A negative index, or one past the last guide point, yields null. The centre then falls
		// back to the car position, and getPoints runs to the route's end.
		return index >= 0 && index < gps.size() ? gps.get(index) : null;
	}

	public final GeoPoint getCenter() {
		GuidePoint gp = nextGuidePoint();
		return gp == null ? guide.getPosition() : new GeoPoint(gp.getPoint());
	}

	/** 从当前位置到导航点后一点的路线点。 */
	public final GeoPoint[] getPoints() {
		DriveRoute dr = guide.getRoute();
		ArrayList<GeoPoint> points = dr.getPoints();
		ArrayList<GeoPoint> out = new ArrayList<GeoPoint>();
		if (guide.getPosition() != null) {
			out.add(new GeoPoint(guide.getPosition()));
		}
		GuidePoint gp = nextGuidePoint();
		int end = points.size() - 1;
		// Stops one shape point past the guide point's first node, so the turn and a little beyond
		// are shown. Example: node 5 on a 10-point route gives end 6; node 9 is capped at index 9.
		if (gp != null && !gp.getNodeIndexes().isEmpty()) {
			end = Math.min(end, gp.getNodeIndexes().get(0) + 1);
		}
		// Starts after the current segment's first point, because the car position added above
		// stands in for it.
		for (int i = guide.getSegmentIndex() + 1; i <= end; i++) {
			out.add(new GeoPoint(points.get(i)));
		}
		return out.toArray(new GeoPoint[out.size()]);
	}

	public final GeoRect getBounds() {
		GeoPoint[] points = getPoints();
		// With no car position and no points left ahead, an empty GeoRect is returned.
		if (points.length == 0) {
			return new GeoRect();
		}
		// Coordinates are ints, so the bounds start at the int extremes, and the first point
		// replaces them.
		int minLat = Integer.MAX_VALUE, minLon = Integer.MAX_VALUE;
		int maxLat = Integer.MIN_VALUE, maxLon = Integer.MIN_VALUE;
		for (GeoPoint p : points) {
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLon = Math.min(minLon, p.longitude);
			maxLon = Math.max(maxLon, p.longitude);
		}
		return new GeoRect(new GeoPoint(minLat, minLon), new GeoPoint(maxLat, maxLon));
	}

	public final BroaderMapLinkInfo[] getLinks() {
		BroaderMapLinkInfo link = new BroaderMapLinkInfo();
		link.setPoints(getPoints());
		return new BroaderMapLinkInfo[] { link };
	}

	public final short getLevel() {
		return LEVEL;
	}

	public final boolean isValid() {
		int d = getRemainDistance();
		// A negative distance is invalid, as is any distance above SHOW_DISTANCE.
		return d >= 0 && d <= SHOW_DISTANCE;
	}

	/** 到下一个导航点的距离。 */
	public final int getRemainDistance() {
		return guide.getDistanceToNext(guide.getGuidePointIndex());
	}

	/** 当前所在路段（每段一个 LinkInfo）。 */
	public final int getLinkIndex() {
		return guide.getSegmentIndex();
	}
}
