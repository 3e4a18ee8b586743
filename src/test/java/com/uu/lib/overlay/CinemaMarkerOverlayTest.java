/*
 * Draws a cinema overlay in a fixed view and taps screen points on it. A tap on a marker icon must
 * report the item's index through onPopupSelected and the item itself through onItemTap. setItem
 * must replace all items.
 */
package com.uu.lib.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.util.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CinemaMarkerOverlayTest {

	private final List<String> events = new ArrayList<String>();

	/**
	 * Records each selection and tap in the order they arrive.
	 */
	private final OverlayEventListener recorder = new OverlayEventListener() {
		@Override
		public boolean onItemTap(MapOverlayItem item) {
			events.add("tap " + item.getTitle());
			return true;
		}

		@Override
		public void onPopupSelected(int index) {
			events.add("select " + index);
		}
	};

	private MapOverlayItem item(String title, GeoPoint point, boolean anchorBottom) {
		MapOverlayItem item = new MapOverlayItem();
		item.setPoint(point);
		item.setTitle(title);
		// Each marker is a 20 by 40 pixel bitmap; anchorBottom decides whether the icon stands
		// above its point.
		item.setMarker(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
				Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888)), anchorBottom);
		return item;
	}

	/** 点中标注的图标时页面得到它的序号和标注；针形图标在标注点之上，点下方不算点中 */
	@Test
	public void tapOnMarkerReachesThePage() {
		// At one unit per pixel on a 100 by 100 view centred on (1000, 1000), the centre point
		// falls at pixel (50, 50).
		DrawParams params = new DrawParams();
		params.geoCenter = new GeoPoint(1000, 1000);
		params.lonPerPixel = 1;
		params.latPerPixel = 1;
		params.width = 100;
		params.height = 100;
		CinemaMarkerOverlay overlay = new CinemaMarkerOverlay(RuntimeEnvironment.getApplication(), 9, recorder);
		overlay.addItem(item("far", new GeoPoint(1000, 955), false));
		overlay.addItem(item("pin", new GeoPoint(1000, 1000), true));
		overlay.draw(params);

		// The pin stands above its point, so (50, 30) hits it and (50, 60), 10 pixels below,
		// misses. far is 45 units from the centre and not bottom-anchored, and the tap at (5, 60)
		// hits it.
		assertTrue(overlay.onTap(new PointF(50, 30)));
		assertFalse(overlay.onTap(new PointF(50, 60)));
		assertTrue(overlay.onTap(new PointF(5, 60)));
		assertEquals("[select 1, tap pin, select 0, tap far]", events.toString());
	}

	/** setItem 只留下一个标注，序号从头算 */
	@Test
	public void setItemKeepsOnlyThatMarker() {
		CinemaMarkerOverlay overlay = new CinemaMarkerOverlay(RuntimeEnvironment.getApplication(), 1);
		overlay.addItem(item("a", new GeoPoint(1, 1), true));
		overlay.setItem(item("b", new GeoPoint(2, 2), true));
		assertEquals(1, overlay.getItems().size());
		// The index restarts at 0 for the single item left.
		assertEquals(0, overlay.getItems().get(0).getIndex());
	}
}
