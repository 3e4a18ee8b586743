/*
 * Drives SingleGestureListener with synthetic events against a MapView subclass that records the
 * points passed to onMapTapped and onMapLongPressed. layOut centres a 480×800 view on a fixed
 * point. The tests call the gesture callbacks directly, then check the map centre after scrolls
 * and the recorded points after taps and long presses. They toggle scrollEnabled, poiClickable and
 * longPressBlocked to check each guard.
 */
package com.solvevel.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solvevel.android.util.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SingleGestureListenerTest {

	/**
	 * Keeps the last tapped and long-pressed points; each stays null until its callback runs.
	 */
	static class RecordingMapView extends MapView {
		GeoPoint tapped;
		GeoPoint longPressed;

		RecordingMapView() {
			super(RuntimeEnvironment.getApplication());
		}

		public void onMapTapped(GeoPoint point) {
			tapped = point;
		}

		public void onMapLongPressed(GeoPoint point) {
			longPressed = point;
		}
	}

	private static MotionEvent at(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	private static RecordingMapView layOut() {
		RecordingMapView view = new RecordingMapView();
		view.getController().setCenter(new GeoPoint(103622400, 1072512000), false);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		return view;
	}

	/** 手指左移、上移时视野往东、往北移；不能拖动时不动 */
	@Test
	public void scrollMovesTheCenterAgainstTheFinger() {
		RecordingMapView view = layOut();
		SingleGestureListener gestures = new SingleGestureListener(view);
		GeoPoint before = new GeoPoint(view.getMapCenter());

		gestures.onDown(at(MotionEvent.ACTION_DOWN, 300, 400));
		// The scroll distances follow GestureDetector's rule of previous minus current: 300 - 200
		// = 100 in x and 400 - 300 = 100 in y.
		gestures.onScroll(at(MotionEvent.ACTION_DOWN, 300, 400), at(MotionEvent.ACTION_MOVE, 200, 300), 100, 100);
		assertTrue(view.getMapCenter().longitude > before.longitude);
		assertTrue(view.getMapCenter().latitude < before.latitude);

		GeoPoint moved = new GeoPoint(view.getMapCenter());
		// With scrolling disabled, a scroll of 100 px in x must leave the centre exactly where it
		// was.
		view.scrollEnabled = false;
		gestures.onScroll(at(MotionEvent.ACTION_DOWN, 200, 300), at(MotionEvent.ACTION_MOVE, 100, 300), 100, 0);
		assertEquals(moved, view.getMapCenter());
	}

	/** 点选：兴趣点不可点时报告点中的位置；长按报告按下的位置，被屏蔽时不报告 */
	@Test
	public void tapAndLongPressReportTheTouchedPoint() {
		RecordingMapView view = layOut();
		SingleGestureListener gestures = new SingleGestureListener(view);

		// With POI clicks off, a tap at the screen centre (240, 400) must report the map centre's
		// longitude within 1 unit.
		view.poiClickable = false;
		gestures.onSingleTapConfirmed(at(MotionEvent.ACTION_UP, 240, 400));
		assertEquals(view.getMapCenter().longitude, view.tapped.longitude, 1);

		// While long presses are blocked, a long press records nothing.
		view.longPressBlocked = true;
		gestures.onLongPress(at(MotionEvent.ACTION_DOWN, 100, 100));
		assertNull(view.longPressed);
		// After a new onDown, the next long press is reported as the geo point of the pressed
		// pixel.
		gestures.onDown(at(MotionEvent.ACTION_DOWN, 100, 100));
		gestures.onLongPress(at(MotionEvent.ACTION_DOWN, 100, 100));
		assertEquals(view.getProjection().fromPixels(100, 100), view.longPressed);
	}
}
