package com.uu.engine.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvevel.android.config.Configure;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.bus.model.BusRouteRequest;
import com.uu.engine.bus.model.BusStationInfo;
import com.uu.engine.bus.model.RouteInfo;
import com.uu.engine.bus.service.BusEngine;
import com.uu.engine.guide.control.GuideManager;
import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.route.model.DriveRoute;
import com.uu.engine.route.model.WalkRoute;
import com.uu.engine.search.model.SearchRequest;
import com.uu.engine.search.request.PoiSearchRequest;

import localserver.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;

/** The cell engine's search, bus and route calls, through its own request code, against the local stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CellSearchAndRouteTest {

	/** 天安门西 and 国贸, in the SDK's units (1/2560 arc-second) */
	private static final GeoPoint TIANANMEN = new GeoPoint((int) (39.9074 * 9216000), (int) (116.3912 * 9216000));
	private static final GeoPoint GUOMAO = new GeoPoint((int) (39.9088 * 9216000), (int) (116.4608 * 9216000));

	@Before
	public void pointAtServer() throws Exception {
		Configure.getConfigure().setMapBusinessUrl(TestServer.baseUrl());
		RouteManager.clearResult();
		RouteManager.cancelPending();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue("timed out", done.call());
	}

	/** A drive route is computed by the server and kept as the current route; the guide reads its bounds and destination. */
	@Test
	public void driveRouteIsCalculatedAndKept() throws Exception {
		DriveRoute route = new DriveRoute();
		route.setStartPoint(TIANANMEN);
		route.setEndPoint(GUOMAO);
		route.setEndName("国贸");
		assertEquals(0, RouteManager.calculateDriveRoute(route));
		await(() -> RouteManager.getDriveRoute().isValid());

		assertEquals(RouteManager.STATE_READY, RouteManager.getRouteState().getState());
		assertTrue(RouteManager.getDriveRoute().getPlan().getAllRouteInfo().getRouteLen() > 5000);
		assertTrue(GuideManager.getRouteRect().getPointRT().getLongitude() >= GUOMAO.getLongitude() - 1);
		GuideManager.startGuide(1);
		assertEquals("国贸", GuideManager.getRouteSummary().getName());
		assertEquals(RouteManager.STATE_GUIDING, RouteManager.getRouteState().getState());
		GuideManager.stopGuide();
	}

	/** A route without a start is refused; a cancelled calculation's result is not kept. */
	@Test
	public void refusedAndCancelledRoutesLeaveNoRoute() throws Exception {
		WalkRoute noStart = new WalkRoute();
		noStart.setEndPoint(GUOMAO);
		assertEquals(SearchStatus.INVALID_REQUEST, RouteManager.calculateWalkRoute(noStart));

		WalkRoute walk = new WalkRoute();
		walk.setStartPoint(TIANANMEN);
		walk.setEndPoint(GUOMAO);
		assertEquals(0, RouteManager.calculateWalkRoute(walk));
		RouteManager.cancelPending();
		await(() -> walk.getResult() != null);
		Thread.sleep(100);
		assertFalse(RouteManager.getWalkRoute().isValid());
	}

	/** Bus lines by name in a city: the run time splits into first and last bus. */
	@Test
	public void busLineSearchFillsTheRouteList() throws Exception {
		BusRouteRequest request = new BusRouteRequest();
		request.setMode(BusRouteRequest.MODE_LINE);
		request.setCityCode(110100);
		request.setKeyword("特8");
		BusEngine.sendRequest(request);
		await(() -> !BusEngine.getRouteList().isEmpty());

		RouteInfo line = BusEngine.getRouteList().get(0);
		assertTrue(line.getRouteName(), line.getRouteName().startsWith("特8路"));
		assertEquals("06:00", line.getStartTime());
		assertEquals("21:00", line.getEndTime());
		assertEquals(10, line.getIntervalTime());
	}

	/** Bus stations by name: each station once, with the lines that stop there. */
	@Test
	public void busStationSearchListsTheLinesThrough() throws Exception {
		BusRouteRequest request = new BusRouteRequest();
		request.setMode(BusRouteRequest.MODE_STATION);
		request.setCityCode(110100);
		request.setKeyword("天安门西");
		BusEngine.sendRequest(request);
		await(() -> !BusEngine.getStationList().isEmpty());

		List<BusStationInfo> stations = BusEngine.getStationList();
		assertEquals(1, stations.size());
		assertTrue(stations.get(0).getStationAddress(), stations.get(0).getStationAddress().contains("1路"));
		assertTrue(stations.get(0).getStationAddress().contains("地铁1号线"));
		assertEquals(1, BusEngine.getTotalCount());
	}

	/** A line picked at a station is fetched by its full name near the station. */
	@Test
	public void lineThroughAStationIsFetchedByFullName() throws Exception {
		BusRouteRequest request = new BusRouteRequest();
		request.setType(3);
		request.setLocation(TIANANMEN);
		request.setBusName("地铁1号线");
		request.setPage(1);
		request.setPageSize(32);
		BusEngine.startRouteRequest(request);
		await(() -> !BusEngine.getRouteList().isEmpty() && BusEngine.getRouteList().get(0).getRouteName().contains("地铁1号线"));
		assertEquals(1, BusEngine.getRouteList().size());
	}

	/** A category search around a point takes the category's name as its keyword; results carry their distance. */
	@Test
	public void categorySearchAroundKeepsResultsByType() throws Exception {
		SearchRequest request = new SearchRequest();
		request.setKeyword("");
		request.setSearchType(2);
		request.setPageIndex(1);
		request.setCategoryCode(0x1100);
		request.setRange(-1);
		request.setCenter(TIANANMEN);
		request.prepare();
		assertEquals("停车场", request.getKeyword());
		BusEngine.search(request);
		await(() -> BusEngine.getResults(2) != null);

		List<com.uu.engine.search.model.PoiResult> results = BusEngine.getResults(2);
		assertFalse(results.isEmpty());
		assertTrue(results.get(0).getName(), results.get(0).getName().contains("停车"));
		assertTrue(results.get(0).getDistance() > 0);
	}

	/** A cancelled search type keeps no results. */
	@Test
	public void cancelledSearchTypeKeepsNoResults() throws Exception {
		SearchRequest request = new SearchRequest();
		request.setKeyword("王府井");
		request.setSearchType(9);
		request.setCenter(TIANANMEN);
		BusEngine.search(request);
		BusEngine.cancel(9);
		Thread.sleep(1500);
		assertEquals(null, BusEngine.getResults(9));
	}

	/** The search engine hands a keyword search's results to its listener; after cancel() they are dropped. */
	@Test
	public void poiSearchReachesTheListenerUnlessCancelled() throws Exception {
		final Object[] got = new Object[2];
		SearchEngine.setListener((SearchResultListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { SearchResultListener.class }, (proxy, method, args) -> {
					if (method.getName().equals("onGetPoiResult")) {
						got[0] = args[1];
						got[1] = args[2];
					}
					return null;
				}));
		PoiSearchRequest request = new PoiSearchRequest();
		request.setKeyword("王府井");
		request.setCityName("北京");
		request.setPage(1);
		SearchEngine.search(request);
		await(() -> got[1] != null);
		assertTrue(((SearchStatus) got[1]).isSuccess());
		assertFalse(((PoiResult) got[0]).asNormalResult().getPoiInfoList().isEmpty());

		got[1] = null;
		try {
			SearchEngine.search(request);
			SearchEngine.cancel();
			Thread.sleep(1500);
			assertEquals(null, got[1]);
		} finally {
			// the engine's listener outlives the test: later pages' searches must not reach this one
			SearchEngine.setListener(null);
		}
	}
}
