/*
 * Checks which route CurrentRouteState picks for the map to draw from the routes RouteManager
 * holds. A valid drive route wins over a valid bus route, a bus route wins over a walk route, and
 * with none valid the state is NONE and no route is returned.
 */
package com.uu.uunavi.uicommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.uu.engine.route.manager.RouteManager;

import org.junit.After;
import org.junit.Test;

public class CurrentRouteStateTest {

	/**
	 * The valid flags set here are cleared after each test so they do not carry into other tests.
	 */
	@After
	public void clear() {
		RouteManager.clearResult();
	}

	/** 地图页画的是已算出的路线：驾车先于公交，公交先于步行；都没有时不画 */
	@Test
	public void drawnRouteFollowsComputedRoutes() {
		RouteManager.clearResult();
		assertEquals(CurrentRouteState.NONE, CurrentRouteState.getState());
		assertNull(CurrentRouteState.getRoute());

		// With only the walk route valid, walking is chosen; each later setValid adds a mode of
		// higher priority, so the choice moves up.
		RouteManager.getWalkRoute().setValid(true);
		assertEquals(CurrentRouteState.WALK, CurrentRouteState.getState());
		RouteManager.getBusRoute().setValid(true);
		assertEquals(CurrentRouteState.BUS, CurrentRouteState.getState());
		assertSame(RouteManager.getBusRoute(), CurrentRouteState.getRoute());
		// While the bus route is the one chosen, getSegments still returns null.
		assertNull(CurrentRouteState.getSegments());
		RouteManager.getDriveRoute().setValid(true);
		assertEquals(CurrentRouteState.DRIVE, CurrentRouteState.getRouteMode());
		assertSame(RouteManager.getDriveRoute(), CurrentRouteState.getRoute());
	}
}
