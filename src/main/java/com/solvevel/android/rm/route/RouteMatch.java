package com.solvevel.android.rm.route;

import android.content.Context;
import android.graphics.Point;

import com.solvevel.android.rm.context.MatchContext;
import com.solvevel.android.rm.datamanage.RoadSegment;
import com.solvevel.android.util.GEOHelper;

import java.util.List;

/**
 * The route guidance is following: a segment is on the route when each of its points lies
 * within ON_ROUTE_METERS of the route's polyline. setUseIndex moves the route's current piece
 * to the matched segment, and checks with ahead set look from there on only.
 */
public class RouteMatch extends MatchContext {
	private static final double ON_ROUTE_METERS = 30;
	/** Whether a route has been set since start. */
	public static boolean prepared = false;

	public RoutePath routePoly;
	private int useIndex = 0;

	public RouteMatch(Context context) {
	}

	/** The route as a list of Points in map units; null or fewer than two points clears it. */
	public void setRoute(List route) {
		useIndex = 0;
		if (route == null || route.size() < 2) {
			routePoly = null;
			return;
		}
		RoutePath path = new RoutePath();
		path.xs = new int[route.size()];
		path.ys = new int[route.size()];
		for (int i = 0; i < route.size(); i++) {
			Point p = (Point) route.get(i);
			path.xs[i] = p.x;
			path.ys[i] = p.y;
		}
		path.calcLengths();
		routePoly = path;
		prepared = true;
	}

	@Override
	public boolean isOnRoute(RoadSegment segment, boolean forward, boolean ahead) {
		return checkRoute(segment, forward, ahead);
	}

	public boolean checkRoute(RoadSegment segment, boolean forward, boolean ahead) {
		if (routePoly == null || segment == null)
			return false;
		int from = ahead ? useIndex : 0;
		for (int i = 0; i < segment.xs.length; i++) {
			Point p = segment.mesh.toGeo(segment.xs[i], segment.ys[i]);
			if (nearestPiece(p, from) < 0)
				return false;
		}
		return true;
	}

	/** Moves the current piece of the route to where the matched segment lies on it. */
	public void setUseIndex(RoadSegment segment, boolean forward) {
		if (routePoly == null || segment == null)
			return;
		int last = forward ? segment.xs.length - 1 : 0;
		int piece = nearestPiece(segment.mesh.toGeo(segment.xs[last], segment.ys[last]), 0);
		if (piece >= 0)
			useIndex = piece;
	}

	/** The first piece from index from that passes within ON_ROUTE_METERS of p, or -1. */
	private int nearestPiece(Point p, int from) {
		for (int i = Math.max(from, 0); i < routePoly.xs.length - 1; i++) {
			if (distanceToPiece(p, i) <= ON_ROUTE_METERS)
				return i;
		}
		return -1;
	}

	private double distanceToPiece(Point p, int i) {
		double ax = routePoly.xs[i], ay = routePoly.ys[i];
		double bx = routePoly.xs[i + 1], by = routePoly.ys[i + 1];
		double dx = bx - ax, dy = by - ay;
		double len2 = dx * dx + dy * dy;
		double t = len2 == 0 ? 0 : ((p.x - ax) * dx + (p.y - ay) * dy) / len2;
		t = Math.max(0, Math.min(1, t));
		return GEOHelper.calcDistanceOnEarth(p.x, p.y, (int) Math.round(ax + t * dx), (int) Math.round(ay + t * dy));
	}
}
