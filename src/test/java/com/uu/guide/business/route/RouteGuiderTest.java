/*
 * Guides along a three-point route (start, via, end) that setUp builds. Tests call
 * RouteGuider.onLocationChanged directly with android Location fixes. They read the outcome from
 * the observer's last proxy, from the SimpleGuideProxy statics and from the RouteGuideBusiness
 * state. setUp must calculate the route and wait for it before loading it and starting guidance.
 * tearDown stops guidance and removes the observer and every route, since this state is static.
 */
package com.uu.guide.business.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;

import android.location.Location;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.RouteGuideBusiness;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.guide.bean.RestRouteGuideProxy;
import com.uu.guide.bean.RouteCalcPassPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteGuiderTest {

	/**
	 * Serves both as the calculation mode and as the route type that hasRoute, loadRoute and
	 * attachNavi take.
	 */
	private static final int TYPE = 1;
	/**
	 * last holds the most recent proxy from onSimpleGuideUpdate; ended is set by onRouteEnd.
	 */
	private SimpleGuideProxy last;
	private boolean ended;

	private final RouteGuideObserver observer = new RouteGuideObserver() {
		public void onSimpleGuideUpdate(SimpleGuideProxy proxy) { last = proxy; }
		public void onProgress(int progress) { }
		public void onRouteStart() { }
		public void onRouteCalcResult(boolean success) { }
		public void onRouteEnd() { ended = true; }
		public void onRouteReset() { }
		public void onStateChanged(boolean status, boolean flag) { }
		public void onMuteChanged(boolean flag) { }
		public void onRestRouteUpdate(RestRouteGuideProxy gpi) { }
		public void onSwitchChanged(boolean flag) { }
	};

	private static GeoPoint geo(double lat, double lon) {
		return new GeoPoint((int) (lat * 3600 * 2560), (int) (lon * 3600 * 2560));
	}

	/**
	 * Fixes take plain degrees, unlike geo(), which scales them into GeoPoint units.
	 */
	private static Location fix(double lat, double lon) {
		Location l = new Location("gps");
		l.setLatitude(lat);
		l.setLongitude(lon);
		return l;
	}

	/** Start (39.90,116.30) -> via (39.90,116.31) -> end (39.91,116.31). */
	@Before
	public void setUp() throws Exception {
		DriveRouteCalcInfo calc = new DriveRouteCalcInfo();
		calc.setMode(TYPE);
		calc.setStartPoint(geo(39.90, 116.30));
		calc.setEndPoint(geo(39.91, 116.31));
		calc.setStartName("start");
		calc.setEndName("end");
		RouteCalcPassPoint via = new RouteCalcPassPoint();
		via.setPoint(geo(39.90, 116.31));
		List<RouteCalcPassPoint> passes = new ArrayList<RouteCalcPassPoint>();
		passes.add(via);
		calc.setPassPoints(passes);
		assertEquals(RouteCalculator.RESULT_OK, RouteGuideBusiness.calculateRoute(calc));
		waitFor(() -> RouteGuideBusiness.hasRoute(TYPE)); // the result comes as an engine's would
		// The observer is added only once the route exists. The guider is started before the route
		// is loaded and guidance begins.
		RouteGuideBusiness.addObserver(observer);
		RouteGuider.getInstance().start();
		RouteGuideBusiness.loadRoute(TYPE);
		RouteGuideBusiness.startGuide();
	}

	@After
	public void tearDown() {
		RouteGuideBusiness.stopGuide();
		RouteGuideBusiness.removeObserver(observer);
		RouteGuideBusiness.removeAllRoutes();
	}

	@Test
	public void progressGivesNextGuidePointAndRemainingDistance() {
		RouteGuider.getInstance().onLocationChanged(fix(39.9001, 116.305));
		// This position is 0.0001 degrees, about 11 m, north of the first leg, close enough to
		// count as on route.
		assertTrue(RouteGuider.isOnRoute());
		// halfway along the first leg: 0.005 deg of longitude at 39.9N is ~427 m to the via point
		assertEquals(427, last.getDistanceToNext(), 3);
		// Index 0 is the first leg, leading to the via point.
		assertEquals(0, SimpleGuideProxy.getCurrentIndex());
		// then 0.01 deg of latitude (~1113 m) to the end
		assertEquals(427 + 1113, SimpleGuideProxy.getRestRouteProxy().getRemainingDistance(), 5);

		// This position is halfway up the second leg at longitude 116.31. About 0.005 degrees of
		// latitude, roughly 556 m, remain to the end, and the index moves to 1.
		RouteGuider.getInstance().onLocationChanged(fix(39.905, 116.3101));
		assertEquals(1, SimpleGuideProxy.getCurrentIndex());
		assertEquals(556, last.getDistanceToNext(), 3);
		assertFalse(ended);
	}

	@Test
	public void farFromTheRouteIsOffRoute() {
		// 0.05 degrees of latitude, about 5.5 km, off the first leg: the car is off route, yet
		// guidance carries on.
		RouteGuider.getInstance().onLocationChanged(fix(39.95, 116.305));
		assertFalse(RouteGuider.isOnRoute());
		assertTrue(RouteGuideBusiness.isGuiding());
	}

	@Test
	public void reachingTheEndStopsGuidance() {
		// A position exactly on the end point ends guidance and brings both distances to zero.
		RouteGuider.getInstance().onLocationChanged(fix(39.91, 116.31));
		assertTrue(ended);
		assertFalse(RouteGuideBusiness.isGuiding());
		assertEquals(0, last.getDistanceToNext());
		assertEquals(0, SimpleGuideProxy.getRestRouteProxy().getRemainingDistance());
	}

	@Test
	public void naviStartsOnlyOnceARouteIsAttached() {
		// With guidance stopped and no route attached, startRouteNavi changes nothing. After
		// attachNavi(TYPE), the same call starts normal navigation.
		RouteGuideBusiness.stopGuide();
		RouteGuideBusiness.detachNavi();
		RouteGuideBusiness.startRouteNavi();
		assertFalse(RouteGuideBusiness.isNormalNaviState());
		assertFalse(RouteGuideBusiness.isGuiding());

		RouteGuideBusiness.attachNavi(TYPE);
		RouteGuideBusiness.startRouteNavi();
		assertTrue(RouteGuideBusiness.isNormalNaviState());
		assertTrue(RouteGuideBusiness.isGuiding());

		RouteGuideBusiness.stopRouteNavi();
		assertFalse(RouteGuideBusiness.isGuiding());
	}

	@Test
	public void aRouteWithoutAnEndPointIsNotCalculated() {
		DriveRouteCalcInfo calc = new DriveRouteCalcInfo();
		calc.setMode(2);
		calc.setStartPoint(geo(39.90, 116.30));
		// Mode 2 with the end at GeoPoint(0, 0) is refused with RESULT_NO_POINTS, and no route
		// info is stored for type 2.
		calc.setEndPoint(new GeoPoint(0, 0));
		calc.setStartName("start");
		calc.setEndName("");
		assertEquals(RouteCalculator.RESULT_NO_POINTS, RouteGuideBusiness.calculateRoute(calc));
		assertEquals(null, RouteGuideBusiness.getAllRouteInfo(2));
	}
}
