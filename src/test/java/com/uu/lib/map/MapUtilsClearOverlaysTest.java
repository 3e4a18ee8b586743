/*
 * Puts one marker on a cinema overlay in a map view and calls MapUtils.clearOverlays. It then
 * checks that the marker list is empty while the overlay is still in the view.
 */
package com.uu.lib.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvevel.android.util.GeoPoint;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.uiactor.UIMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapUtilsClearOverlaysTest {

	@Test
	public void markersAreClearedAndTheLayerStays() {
		UIMapView mapView = new UIMapView(RuntimeEnvironment.getApplication());
		CinemaMarkerOverlay overlay = new CinemaMarkerOverlay(RuntimeEnvironment.getApplication(), 1);
		MapOverlayItem item = new MapOverlayItem();
		item.setPoint(new GeoPoint(1000, 1000));
		overlay.addItem(item);
		mapView.addOverlay(overlay);

		// Clearing empties the overlay's items rather than removing the overlay from the view.
		MapUtils.clearOverlays(mapView);

		assertEquals(0, overlay.getItems().size());
		assertTrue(mapView.containsOverlay(overlay));
	}
}
