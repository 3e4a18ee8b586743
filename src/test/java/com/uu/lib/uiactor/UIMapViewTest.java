/*
 * Checks, each on a fresh view built from the Robolectric application, how UIMapView passes on map
 * events, keeps a single popup overlay, pauses its location layer and applies center offsets. A
 * recording listener appends one word per callback to a list, so the order of delivered events can
 * be compared as a string. sharedEnabled is static, so its value outlasts a test unless
 * restoreShared resets it.
 */
package com.uu.lib.uiactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.location.Location;
import android.graphics.Rect;

import com.solvevel.android.maps.PopupBackground;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.MapPickPOI;
import com.uu.uunavi.uicell.base.LocationOverlay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UIMapViewTest {

	/**
	 * Filled by recorder in call order and cleared between phases; its toString gives forms such
	 * as [tap, long].
	 */
	private final List<String> events = new ArrayList<String>();

	private final MapEventListener recorder = new MapEventListener() {
		public void onMapTapped(GeoPoint point) { events.add("tap"); }
		public void onMapLongPressed(GeoPoint point) { events.add("long"); }
		public void onPoiPicked(MapPickPOI poi) { events.add("poi"); }
		public void onTrafficPoiPicked(MapPickPOI poi) { events.add("traffic"); }
	};

	/**
	 * Runs after each test, pass or fail, because sharedEnabled is static and a false left behind
	 * would carry into later tests in the same JVM.
	 */
	@After
	public void restoreShared() {
		UIMapView.sharedEnabled = true;
	}

	/**
	 * Fires each of the four map callbacks once in a fixed order (tap, long press, POI pick,
	 * traffic POI pick), so the recorded list shows which of them the view passed on.
	 */
	private void touchAll(UIMapView view) {
		GeoPoint p = new GeoPoint(103622400, 1072512000);
		view.onMapTapped(p);
		view.onMapLongPressed(p);
		view.onPoiPicked(new MapPickPOI(p, "name", (short) 1));
		view.onTrafficPoiPicked(new MapPickPOI(p, "eye", (short) 2));
	}

	/** Map events reach the page; the place-select screen's switch stops picks and long presses on every map, the guide's switch stops taps and picks */
	@Test
	public void eventsReachThePageUnlessSwitchedOff() {
		UIMapView view = new UIMapView(RuntimeEnvironment.getApplication());
		view.setMapEventListener(recorder);
		touchAll(view);
		assertEquals("[tap, long, poi, traffic]", events.toString());

		events.clear();
		// With the static switch off, the expected list holds only the tap: the long press and
		// both picks are dropped.
		UIMapView.sharedEnabled = false;
		touchAll(view);
		assertEquals("[tap]", events.toString());

		events.clear();
		UIMapView.sharedEnabled = true;
		// Static switch back on but taps disabled on this view: the expected result is [long], so
		// setCanTap(false) also suppresses the POI and traffic picks.
		view.setCanTap(false);
		touchAll(view);
		assertEquals("[long]", events.toString());
	}

	/** One bubble at a time: a new one replaces the old on the map, null takes it away */
	@Test
	public void popupReplacesThePreviousOne() {
		UIMapView view = new UIMapView(RuntimeEnvironment.getApplication());
		Bitmap bg = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		PopupOverlay first = new PopupOverlay(new PopupBackground(new Rect(0, 0, 20, 20), bg, bg), new GeoPoint(1, 1));
		PopupOverlay second = new PopupOverlay(new PopupBackground(new Rect(0, 0, 20, 20), bg, bg), new GeoPoint(2, 2));
		// The second showPopup must take the first overlay off the map, not only replace the
		// reference; containsOverlay checks both.
		view.showPopup(first, new GeoPoint(10, 10));
		view.showPopup(second, new GeoPoint(20, 20));
		assertSame(second, view.getPopupOverlay());
		assertFalse(view.containsOverlay(first));
		assertTrue(view.containsOverlay(second));
		// Null clears the popup reference and removes the overlay from the map as well.
		view.setPopupOverlay(null);
		assertNull(view.getPopupOverlay());
		assertFalse(view.containsOverlay(second));
	}

	/** A paused location layer ignores fixes until its refresh is switched back on */
	@Test
	public void pausedLocationLayerIgnoresFixes() {
		UIMapView view = new UIMapView(RuntimeEnvironment.getApplication());
		LocationOverlay overlay = new LocationOverlay(RuntimeEnvironment.getApplication());
		view.setMyLocationOverlay(overlay);
		Location fix = new Location("gps");
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		// stopUpdate turns refresh off, so the fix below must leave getMyLocation null until
		// setRefreshEnabled(true) turns it back on.
		overlay.stopUpdate();
		overlay.onLocationChanged(fix);
		assertNull(overlay.getMyLocation());
		overlay.setRefreshEnabled(true);
		overlay.onLocationChanged(fix);
		// Latitude is kept as int units of 1/2560 arc-second: 39.9 * 3600 * 2560 = 367718400.
		assertEquals((int) (39.9 * 3600 * 2560), overlay.getMyLocation().latitude);
	}

	/** Following my location, the offset moves my position and not the map; otherwise the map center moves, base offset included */
	@Test
	public void centerOffsetGoesToLocationWhenFollowing() {
		UIMapView view = new UIMapView(RuntimeEnvironment.getApplication());
		view.setMyLocationOverlay(new LocationOverlay(RuntimeEnvironment.getApplication()));
		// In mode 0 the map moves: xOffset is 5 and the base offset is added to y only, giving 100
		// + 10 = 110.
		view.setBaseOffset(10);
		view.setCenterOffset(5, 100, 0);
		assertEquals(5, view.getProjection().xOffset);
		assertEquals(110, view.getProjection().yOffset);
		// Mode 1 follows my location, so the offset goes to the location layer instead and both
		// projection offsets drop back to 0, base offset included.
		view.setCenterOffset(5, 100, 1);
		assertEquals(0, view.getProjection().xOffset);
		assertEquals(0, view.getProjection().yOffset);
	}
}
