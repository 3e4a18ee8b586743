/*
 * Feeds GestureDetector hand-made two-finger sequences and keeps the multi-touch listener's calls
 * as strings in heard, so a test compares their whole order at once.
 */
package com.uu.view.gesture;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GestureDetectorTest {
	private final List<String> heard = new ArrayList<String>();

	/**
	 * Pointers get ids 0, 1, … at the given x values, all at y 100, so the span of two pointers is
	 * the gap between their x values.
	 */
	private static MotionEvent event(long time, int action, float... xs) {
		int n = xs.length;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		return MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private GestureDetector detector() {
		GestureDetector d = new GestureDetector();
		d.setMultiListener(new MultiGestureDetector.Listener() {
			public void onScaleBegin(float span) {
				heard.add("begin " + (int) span);
			}

			public void onZoom(float span) {
				heard.add("zoom " + (int) span);
			}

			public void onScaleEnd() {
				heard.add("end");
			}

			public void onDoubleTap() {
				heard.add("tap");
			}
		});
		return d;
	}

	/**
	 * The index bits name pointer 1, the second finger.
	 */
	private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

	@Test
	public void aPinchZoomsByTheSpanAndATwoFingerTapIsHeard() {
		GestureDetector d = detector();
		d.onTouchEvent(event(0, MotionEvent.ACTION_DOWN, 100));
		// Fingers at 100 and 200 begin with a span of 100; moving them to 50 and 250 makes the
		// span 200, heard as a zoom.
		d.onTouchEvent(event(10, SECOND_DOWN, 100, 200));
		d.onTouchEvent(event(20, MotionEvent.ACTION_MOVE, 50, 250));
		// Lifting at 600 ms, after the fingers moved, ends the scale with no tap.
		d.onTouchEvent(event(600, SECOND_UP, 50, 250));
		d.onTouchEvent(event(610, MotionEvent.ACTION_UP, 50));
		assertEquals("[begin 100, zoom 200, end]", heard.toString());

		heard.clear();
		d.onTouchEvent(event(1000, MotionEvent.ACTION_DOWN, 100));
		d.onTouchEvent(event(1010, SECOND_DOWN, 100, 200));
		// Lifted 90 ms after going down, without moving, the two fingers are also heard as a tap
		// after the end.
		d.onTouchEvent(event(1100, SECOND_UP, 100, 200));
		d.onTouchEvent(event(1110, MotionEvent.ACTION_UP, 100));
		assertEquals("[begin 100, end, tap]", heard.toString());
	}

	@Test
	public void aPinchLongerThanALongPressIsNoLongPress() {
		GestureDetector d = detector();
		d.setSingleListener(new android.view.GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				heard.add("long press");
			}
		});
		d.onTouchEvent(event(0, MotionEvent.ACTION_DOWN, 100));
		d.onTouchEvent(event(10, SECOND_DOWN, 100, 200));
		// Moves the main looper's clock on two seconds before the pinch moves, so any delayed
		// long-press message would already have run.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		d.onTouchEvent(event(2000, MotionEvent.ACTION_MOVE, 50, 250));
		d.onTouchEvent(event(2010, SECOND_UP, 50, 250));
		d.onTouchEvent(event(2020, MotionEvent.ACTION_UP, 50));
		assertEquals("[begin 100, zoom 200, end]", heard.toString());
	}
}
