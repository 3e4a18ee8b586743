/*
 * Checks, through the static RouteGuideBusiness facade under Robolectric, that each route
 * calculation reports its outcome to observers. It also checks that the demo guide sends guide
 * updates, and that these stop while paused. The shared observer records only the calculation
 * flags and the simple guide proxies; every other callback is empty. Calculations finish
 * asynchronously, so tests wait with waitFor or a timed poll before asserting. tearDown stops the
 * demo, removes the observer and clears all routes, so the static state does not reach the next
 * test.
 */
package com.uu.guide.business.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;


import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.RouteGuideBusiness;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.guide.bean.RestRouteGuideProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The end of a route calculation reaches the observers (the map popups open the route screen on
 * it), and the demo guide drives the route through the guider.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteCalcResultTest {

	private final List<Boolean> results = new ArrayList<Boolean>();
	private final List<SimpleGuideProxy> updates = new ArrayList<SimpleGuideProxy>();

	private final RouteGuideObserver observer = new RouteGuideObserver() {
		public void onSimpleGuideUpdate(SimpleGuideProxy proxy) { updates.add(proxy); }
		public void onProgress(int progress) { }
		public void onRouteStart() { }
		public void onRouteCalcResult(boolean success) { results.add(success); }
		public void onRouteEnd() { }
		public void onRouteReset() { }
		public void onStateChanged(boolean status, boolean flag) { }
		public void onMuteChanged(boolean flag) { }
		public void onRestRouteUpdate(RestRouteGuideProxy gpi) { }
		public void onSwitchChanged(boolean flag) { }
	};

	private static GeoPoint geo(double lat, double lon) {
		// Converts degrees to GeoPoint units, truncated: 39.90 gives 39.90 * 3600 * 2560 =
		// 367,718,400.
		return new GeoPoint((int) (lat * 3600 * 2560), (int) (lon * 3600 * 2560));
	}

	/**
	 * Every calculation uses mode 1 and the same start; the end may be null.
	 */
	private static DriveRouteCalcInfo calc(GeoPoint end) {
		DriveRouteCalcInfo calc = new DriveRouteCalcInfo();
		calc.setMode(1);
		calc.setStartPoint(geo(39.90, 116.30));
		calc.setEndPoint(end);
		calc.setStartName("start");
		calc.setEndName("end");
		return calc;
	}

	@After
	public void tearDown() {
		RouteGuideBusiness.stopDemoGuide();
		RouteGuideBusiness.removeObserver(observer);
		RouteGuideBusiness.removeAllRoutes();
	}

	@Test
	public void eachCalculationReportsItsResult() throws Exception {
		RouteGuideBusiness.addObserver(observer);

		RouteGuideBusiness.calculateRoute(calc(geo(39.91, 116.31)));
		waitFor(() -> !results.isEmpty());
		// This call is not waited on. The size check right after it needs the failure for a
		// missing end to be reported before calculateRoute returns.
		RouteGuideBusiness.calculateRoute(calc(null));

		assertEquals(2, results.size());
		assertTrue(results.get(0));
		assertFalse(results.get(1));
	}

	/** A place picked on the map may have no name (the popups pass it as is): its route is still calculated. */
	@Test
	public void aPlaceWithoutANameGetsItsRoute() throws Exception {
		RouteGuideBusiness.addObserver(observer);
		DriveRouteCalcInfo calc = calc(geo(39.91, 116.31));
		// Only the end name is cleared; the end point stays a real place.
		calc.setEndName(null);

		RouteGuideBusiness.calculateRoute(calc);
		waitFor(() -> !results.isEmpty());

		assertTrue(results.get(0));
	}

	@Test
	public void theDemoGuideDrivesTheRouteAndPauses() throws Exception {
		// The observer is added only after this, so this calculation's own result is not recorded.
		// Waiting on hasRoute(1) confirms instead that the route is stored.
		RouteGuideBusiness.calculateRoute(calc(geo(39.91, 116.31)));
		waitFor(() -> RouteGuideBusiness.hasRoute(1));
		RouteGuider.getInstance().start();
		// the demo's fixes reach the guide after road matching, as start-up joins them
		com.uu.rm.RouteMatchModule.getInstance().init();
		com.uu.guide.GuideModule.getInstance().start();
		com.uu.guide.GuideModule.getInstance().register(new RouteGuideBusiness());
		RouteGuideBusiness.addObserver(observer);

		RouteGuideBusiness.startDemoGuide(1);
		assertTrue(RouteGuideBusiness.isDemoGuiding());
		// Polls every 50 ms, for at most 5 s, for the first demo update.
		long end = System.currentTimeMillis() + 5000;
		while (updates.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertFalse("the demo car reports its fixes to the guide", updates.isEmpty());

		RouteGuideBusiness.pauseGuide();
		assertTrue(RouteGuideBusiness.isPaused());
		// The 100 ms pause lets an update already under way land before counting. The 1.5 s wait
		// after it must add none.
		Thread.sleep(100);
		int seen = updates.size();
		Thread.sleep(1500);
		assertEquals("no fix while paused", seen, updates.size());

		RouteGuideBusiness.stopDemoGuide();
		assertFalse(RouteGuideBusiness.isDemoGuiding());
	}
}
