package com.uu.uunavi.uicommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.uu.engine.route.manager.RouteManager;

import org.junit.After;
import org.junit.Test;

public class ArriveDestStateTest {

	@After
	public void clear() {
		RouteManager.clearResult();
	}

	/** 地图页画的是已算出的路线：驾车先于公交，公交先于步行；都没有时不画 */
	@Test
	public void drawnRouteFollowsComputedRoutes() {
		RouteManager.clearResult();
		assertEquals(ArriveDestState.NONE, ArriveDestState.getState());
		assertNull(ArriveDestState.getRoute());

		RouteManager.getWalkRoute().setValid(true);
		assertEquals(ArriveDestState.WALK, ArriveDestState.getState());
		RouteManager.getBusRoute().setValid(true);
		assertEquals(ArriveDestState.BUS, ArriveDestState.getState());
		assertSame(RouteManager.getBusRoute(), ArriveDestState.getRoute());
		assertNull(ArriveDestState.getSegments());
		RouteManager.getDriveRoute().setValid(true);
		assertEquals(ArriveDestState.DRIVE, ArriveDestState.getRouteMode());
		assertSame(RouteManager.getDriveRoute(), ArriveDestState.getRoute());
	}
}
