package com.uu.uunavi.uicell;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.route.model.BusRoute;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.uicommon.RouteHistory;

import java.time.Duration;

/**
 * For the start command (-Dsetup=com.uu.uunavi.uicell.BusRouteSetup): the route edit page's part before the bus
 * plan pages (CellRouteBusMultyroute, CellRouteBusDetailRoute): start 天安门西, end 国贸, the bus route calculated on
 * the stand-in server with the strategy that page asks for (0), which is the pages' default rcType.
 */
public class BusRouteSetup implements Runnable {

	@Override
	public void run() {
		RouteHistory.setStart(place("天安门西", 39.9074, 116.3912));
		RouteHistory.setEnd(place("国贸", 39.9088, 116.4608));
		BusRoute route = new BusRoute();
		route.setStartPoint(RouteHistory.getStart().getPoint());
		route.setEndPoint(RouteHistory.getEnd().getPoint());
		route.setStartName(RouteHistory.getStart().getName());
		route.setEndName(RouteHistory.getEnd().getName());
		route.setPriority(0);
		RouteManager.calculateBusRoute(route);
		for (int i = 0; i < 100 && !RouteManager.getBusRoute().isValid(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static PlaceInfo place(String name, double lat, double lon) {
		PlaceInfo place = new PlaceInfo();
		place.setName(name);
		place.setPoint(new GeoPoint((int) (lat * 9216000), (int) (lon * 9216000)));
		return place;
	}
}
