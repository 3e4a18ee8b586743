/*
 * Feeds DataPrefetch a two-point eastward route and two navigating fixes, recording every GeoRect
 * that the registered IPrefetch is asked for. The first fix, at the route's start, triggers no
 * request. The second, 30000 units on, must bring at least six whole-tile rects, the first being
 * the start point's tile and every one spanning latitude Y.
 */
package com.uu.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.location.Location;

import com.uu.common.geometry.bean.GeoRect;
import com.uu.rm.dataprefetch.DataPrefetch;
import com.uu.rm.dataprefetch.IPrefetch;
import com.uu.rm.dataprefetch.PrefetchThread;
import com.uu.rm.matchdata.TileKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataPrefetchTest {
	/**
	 * Int units of 1/2560 arc-second: 1072742400 / 9216000 = 116.4 and 367718400 / 9216000 = 39.9
	 * degrees.
	 */
	static final int X = 1072742400, Y = 367718400;

	/**
	 * Builds a navigating LastLocationHolder whose Location is in degrees, dividing the int units
	 * by 3600 * 2560; Y, for example, gives 39.9.
	 */
	private static PrefetchThread.LastLocationHolder fix(int x, int y) {
		PrefetchThread.LastLocationHolder h = new PrefetchThread.LastLocationHolder();
		h.location = new Location("gps");
		h.location.setLongitude(x / 3600.0 / 2560.0);
		h.location.setLatitude(y / 3600.0 / 2560.0);
		h.navigating = true;
		return h;
	}

	@Test
	public void drivingAlongARouteFetchesTheTilesAheadOnIt() {
		DataPrefetch prefetch = new DataPrefetch();
		final List<GeoRect> asked = new ArrayList<GeoRect>();
		prefetch.addPrefetcher(new IPrefetch() {
			@Override
			public void setEnabled(boolean enabled) {
			}

			@Override
			public void prefetchRect(GeoRect rect) {
				asked.add(rect);
			}
		});
		// a route 200000 units (about 2.4 km) due east
		prefetch.setRoute(Arrays.asList(new Point(X, Y), new Point(X + 200000, Y)));
		prefetch.updateLocation(fix(X, Y));
		assertTrue(asked.isEmpty());
		// about 280 m on: the tiles along the route are asked for, whole tiles from the start's on
		prefetch.updateLocation(fix(X + 30000, Y));
		assertTrue(asked.size() >= 6);
		assertEquals(TileKey.of(X, Y).toRect(), asked.get(0));
		for (GeoRect r : asked) {
			// Every rect is exactly one tile wide, 36000 units, that is 36000 / 9216000 = 1/256 of
			// a degree, and its bottom-to-top span contains Y.
			assertEquals(36000, r.getRight() - r.getLeft());
			assertTrue(r.getBottom() <= Y && Y <= r.getTop());
		}
	}
}
