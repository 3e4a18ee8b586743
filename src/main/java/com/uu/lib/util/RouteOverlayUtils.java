/*
 * Keeps static state shared by all map pages: the application context, one line overlay for the
 * current route, one marker overlay for stations and endpoints, and the current route model. Each
 * draw method gathers GeoPoints from its route type and hands them to drawLine. drawLine removes
 * the previous line and clears all markers before it adds the new one, so markers must be added
 * after the line. initMapView must run first, since markers are skipped while no context is known.
 */
package com.uu.lib.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.solvevel.android.maps.LineOverlay;
import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.MyLocationOverlay;
import com.solvevel.android.maps.datamanage.LineGraphic;
import com.solvevel.android.maps.datamanage.LineGraphicParams;
import com.solvevel.android.search.beans.DrivingRoutePlan;
import com.solvevel.android.search.beans.GuidePointInfo;
import com.solvevel.android.search.beans.SBusLinkInfo;
import com.solvevel.android.search.beans.SBusRoute;
import com.solvevel.android.search.beans.SBusStation;
import com.solvevel.android.search.beans.SWalkRoute;
import com.solvevel.android.search.beans.SWalkRouteResult;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.route.model.DriveRoute;
import com.uu.engine.route.model.RouteModel;
import com.uu.engine.route.model.WalkRoute;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.uunavi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上画已算出的路线：驾车、步行、公交方案的路线，公交站点，起终点和抵达终点的图标。
 * 路线线条和标注各用一个图层，换到新的地图页时（initMapView）把它们挂到新地图上。
 */
public class RouteOverlayUtils {

	private static final String ROUTE_KEY = "cell_route";

	/** 线条比路网高一级画出 */
	private static final int ROUTE_PRIORITY = 10;

	private static final int ROUTE_WIDTH = 8;

	private static final int DRIVE_COLOR = Color.rgb(0x2B, 0x6C, 0xB0);

	private static final int BUS_COLOR = Color.rgb(0x2F, 0x85, 0x5A);

	private static final int WALK_COLOR = Color.rgb(0xDD, 0x6B, 0x20);

	/**
	 * Application context, so the static field keeps no activity; null until initMapView runs.
	 */
	private static Context context;

	/**
	 * Null while no route line exists; drawLine and clearRoute both reset it.
	 */
	private static LineOverlay routeOverlay;

	/**
	 * Created lazily once a context is known, then reused and emptied rather than replaced.
	 */
	private static CinemaMarkerOverlay markerOverlay;

	private static RouteModel currentRoute;

	/** 地图页打开地图时调用：已画的路线和标注挂到这个地图上 */
	public static synchronized void initMapView(Context ctx, MapView mapView) {
		// The context is refreshed on every call, so markers can be created once any page has
		// opened a map.
		context = ctx.getApplicationContext();
		if (routeOverlay != null) {
			mapView.addLineOverlay(routeOverlay);
		}
		if (markerOverlay != null && !mapView.containsOverlay(markerOverlay)) {
			mapView.addOverlay(markerOverlay);
		}
	}

	public static synchronized void clearRoute(MapView mapView) {
		// Only the line is dropped; the marker overlay object stays attached and is just emptied,
		// so later markers reuse it.
		if (routeOverlay != null) {
			mapView.removeLineOverlay(routeOverlay);
			routeOverlay = null;
		}
		if (markerOverlay != null) {
			markerOverlay.clearItems();
		}
		mapView.requestRender();
	}

	/** 重新算路后路线从当前位置出发：地图跟随当前位置 */
	public static void drawLocationRoute(Context ctx, RouteModel route, MyLocationOverlay locationOverlay) {
		// Only switches the location overlay's centre mode; the route itself is not drawn here.
		if (route != null && locationOverlay != null) {
			locationOverlay.setCenterMode(MyLocationOverlay.MYLOCATION);
		}
	}

	/** 记下正在画的路线 */
	public static synchronized void updateRoute(RouteModel route) {
		currentRoute = route;
	}

	public static synchronized RouteModel getCurrentRoute() {
		return currentRoute;
	}

	public static void drawDriveRoute(MapView mapView, RouteModel route) {
		if (!(route instanceof DriveRoute)) {
			return;
		}
		// Joins every guide point segment in order; null segments are skipped, and a null plan
		// gives an empty list, which drawLine treats as clearing the route.
		DrivingRoutePlan plan = ((DriveRoute) route).getPlan();
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		if (plan != null && plan.getGuidePoints() != null) {
			for (Object guide : plan.getGuidePoints()) {
				GeoPoint[] segment = ((GuidePointInfo) guide).getPoints();
				if (segment != null) {
					for (GeoPoint p : segment) {
						points.add(p);
					}
				}
			}
		}
		drawLine(mapView, points, DRIVE_COLOR);
	}

	public static void drawWalkRoute(MapView mapView, RouteModel route) {
		if (!(route instanceof WalkRoute)) {
			return;
		}
		SWalkRouteResult result = ((WalkRoute) route).getResult();
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		if (result != null && result.getRoutes() != null && !result.getRoutes().isEmpty()) {
			// Only the first walk route in the result is drawn.
			addPoints(points, ((SWalkRoute) result.getRoutes().get(0)).getPosList());
		}
		drawLine(mapView, points, WALK_COLOR);
	}

	/** 公交方案 plan 的路线 */
	public static void drawBusRoute(MapView mapView, RouteModel route, SBusRoute plan) {
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		// route is only checked for null; the points come from plan alone.
		if (route != null && plan != null) {
			addPoints(points, plan.getPosList());
		}
		drawLine(mapView, points, BUS_COLOR);
	}

	/** 公交方案 plan 各段经过的站点 */
	public static void drawBusStations(MapView mapView, SBusRoute plan) {
		if (plan == null) {
			return;
		}
		// Each station of each link becomes a marker; call this after drawBusRoute, because
		// drawLine clears the markers.
		for (Object link : plan.getBusLinkInfos()) {
			List stations = ((SBusLinkInfo) link).getBusStationList();
			if (stations == null) {
				continue;
			}
			for (Object station : stations) {
				GeoPoint pos = ((SBusStation) station).getPos();
				if (pos != null) {
					addMarker(mapView, pos, ((SBusStation) station).getName(), R.drawable.bus_icon_normal, false);
				}
			}
		}
	}

	/** 起点和终点的图标 */
	public static void drawRouteTips(RouteModel route) {
		if (route == null) {
			return;
		}
		if (route.getStartPoint() != null) {
			// A null map is passed, so addMarker neither attaches the overlay nor asks for a
			// redraw here.
			addMarker(null, route.getStartPoint(), route.getStartName(), R.drawable.calc_point_start, true);
		}
		if (route.getDestPoint() != null) {
			addMarker(null, route.getDestPoint(), route.getEndName(), R.drawable.calc_point_end, true);
		}
	}

	/** 抵达终点：终点处的图标 */
	public static void drawArriveIcon(MapView mapView, RouteModel route) {
		if (route != null && route.getDestPoint() != null) {
			addMarker(mapView, route.getDestPoint(), route.getEndName(), R.drawable.green_guidecode_dest, true);
		}
	}

	private static void addPoints(List<GeoPoint> points, List source) {
		// Items that are not GeoPoint are skipped, e.g. a list of 3 points and 1 other object
		// yields 3.
		if (source == null) {
			return;
		}
		for (Object p : source) {
			if (p instanceof GeoPoint) {
				points.add((GeoPoint) p);
			}
		}
	}

	private static synchronized void drawLine(MapView mapView, List<GeoPoint> points, int color) {
		// The old line is removed first, so even a short or empty route leaves no old line behind.
		if (routeOverlay != null) {
			mapView.removeLineOverlay(routeOverlay);
			routeOverlay = null;
		}
		// 换了路线：之前那条路线的站点与起终点标注也去掉
		if (markerOverlay == null && context != null) {
			markerOverlay = new CinemaMarkerOverlay(context, ROUTE_PRIORITY);
		}
		if (markerOverlay != null) {
			markerOverlay.clearItems();
			if (!mapView.containsOverlay(markerOverlay)) {
				mapView.addOverlay(markerOverlay);
			}
		}
		// Fewer than two points cannot form a line, e.g. with one point the old line and markers
		// are gone and only a redraw is asked for.
		if (points.size() < 2) {
			mapView.requestRender();
			return;
		}
		// Coordinates go in as two parallel int arrays, with the latitude and longitude of one
		// point at the same index.
		int[] latitudes = new int[points.size()];
		int[] longitudes = new int[points.size()];
		for (int i = 0; i < points.size(); i++) {
			latitudes[i] = points.get(i).getLatitude();
			longitudes[i] = points.get(i).getLongitude();
		}
		LineGraphic line = new LineGraphic();
		line.setCoordinates(latitudes, longitudes);
		LineGraphicParams params = new LineGraphicParams();
		params.color = color;
		params.width = ROUTE_WIDTH;
		ArrayList paramsList = new ArrayList();
		paramsList.add(params);
		line.setParams(paramsList);
		routeOverlay = new LineOverlay(ROUTE_KEY, ROUTE_PRIORITY);
		routeOverlay.addLineGraphics(line);
		mapView.addLineOverlay(routeOverlay);
	}

	private static synchronized void addMarker(MapView mapView, GeoPoint point, String title, int resId,
			boolean anchorBottom) {
		// Markers are skipped without notice until initMapView has supplied a context.
		if (context == null) {
			return;
		}
		if (markerOverlay == null) {
			markerOverlay = new CinemaMarkerOverlay(context, ROUTE_PRIORITY);
		}
		if (mapView != null && !mapView.containsOverlay(markerOverlay)) {
			mapView.addOverlay(markerOverlay);
		}
		Drawable marker = context.getResources().getDrawable(resId);
		MapOverlayItem item = new MapOverlayItem();
		item.setPoint(point);
		item.setTitle(title);
		item.setMarker(marker, anchorBottom);
		markerOverlay.addItem(item);
		// Redraws only when a map is known; drawRouteTips passes null and so asks for no redraw.
		if (mapView != null) {
			mapView.requestRender();
		}
	}
}
