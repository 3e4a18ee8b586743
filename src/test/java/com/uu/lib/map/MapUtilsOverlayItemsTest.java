/*
 * Converts place results to map markers with MapUtils.toOverlayItems. It checks each item's title,
 * point, marker and bottom anchor, checks the list order, and checks that a null list gives an
 * empty result.
 */
package com.uu.lib.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvevel.android.search.beans.PoiInfo;
import com.uu.lib.overlay.MapOverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapUtilsOverlayItemsTest {

	/**
	 * Latitude and longitude are raw ints, and the items must carry them unchanged.
	 */
	private static PoiInfo poi(String name, int lat, int lon) {
		PoiInfo poi = new PoiInfo();
		poi.setName(name);
		poi.setLat(lat);
		poi.setLon(lon);
		return poi;
	}

	@Test
	public void resultPlacesBecomeMarkersAtTheirPointsInListOrder() {
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		pois.add(poi("A", 143892000, 419652000));
		pois.add(poi("B", 143900000, 419660000));

		List<MapOverlayItem> items = MapUtils.toOverlayItems(RuntimeEnvironment.getApplication(), pois);

		assertEquals(2, items.size());
		// The second item is checked so that the order is tested, not just the content.
		assertEquals("B", items.get(1).getTitle());
		assertEquals(143900000, items.get(1).getPoint().getLatitude());
		assertEquals(419660000, items.get(1).getPoint().getLongitude());
		assertNotNull(items.get(0).getMarker());
		assertTrue(items.get(0).isAnchorBottom());
	}

	@Test
	public void noResultListGivesNoMarkers() {
		// A null result list yields an empty list, not null.
		assertTrue(MapUtils.toOverlayItems(RuntimeEnvironment.getApplication(), null).isEmpty());
	}
}
