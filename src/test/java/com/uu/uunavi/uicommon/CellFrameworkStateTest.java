package com.uu.uunavi.uicommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.uu.model.PlaceInfo;

import org.junit.Test;

public class CellFrameworkStateTest {

	/** A page asks for login under any of its setter names; the login screen reads getCurrentPage. */
	@Test
	public void pageSetBeforeLoginIsWhatLoginRedirectReads() {
		PageNavigator.setCurrentPage(null);
		assertEquals("", PageNavigator.getInstance().getCurrentPage());
		PageNavigator.setPendingPage("com.uu.uunavi.uicell.aroundThing.mood.CellMoodPublish");
		assertEquals("com.uu.uunavi.uicell.aroundThing.mood.CellMoodPublish",
				PageNavigator.getInstance().getCurrentPage());
		PageNavigator.setReturnActivity("com.uu.uunavi.uicell.groupbuy.CellGroupBuyingDetail");
		assertEquals("com.uu.uunavi.uicell.groupbuy.CellGroupBuyingDetail", PageNavigator.getCurrentPage());
	}

	/** The map state saved on leaving a map screen is handed to the next map screen once. */
	@Test
	public void savedMapStateIsRestoredOnce() {
		MapStateStore.setLatitude(100);
		MapStateStore.setLongitude(200);
		MapStateStore.saveMapScale(500.0);
		MapStateStore.setRestorable(true);
		assertTrue(PendingMapState.isPending());
		PendingMapState.setPending(false);
		assertEquals(500.0, PendingMapState.getScale(), 0.0);
		assertEquals(100, PendingMapState.getLatitude());
		assertFalse(PendingMapState.isPending());
	}

	/** The destination the route screens set is the end point the map hub reads. */
	@Test
	public void routeDestinationIsTheEndPoint() {
		PlaceInfo dest = new PlaceInfo();
		dest.setPoint(new GeoPoint(1, 2));
		RouteHistory.setDestination(dest);
		assertSame(dest, RouteHistory.getEnd());
		RouteHistory.clear();
		assertEquals(null, RouteHistory.getDestination());
	}

	/** Result pages are served from the cache for the same keyword only; a new keyword drops them. */
	@Test
	public void resultPagesAreCachedPerKeyword() {
		PoiResult page2 = new PoiResult();
		PoiResultPageCache.putResult(2, "hotel", page2);
		assertSame(page2, PoiResultPageCache.getPoiResult(2, "hotel"));
		assertEquals(null, PoiResultPageCache.getPoiResult(2, "bank"));
		PoiResultPageCache.putResult(1, "bank", new PoiResult());
		assertEquals(null, PoiResultPageCache.getPoiResult(2, "hotel"));
	}
}
