/*
 * Checks PopupOverlay's hit testing and click delivery on a laid-out 480×800 MapView. Content is a
 * fixed 100×40 popup body whose onTouch marks its whole area as touched and which counts onClicked
 * calls. Each test adds the popup at the map centre, sets the content and calls populate. It then
 * sends synthetic down and up events near the anchor and expects both consumed and exactly one
 * click. The second test rebuilds the content on a background bitmap of the content's own size and
 * checks that the bitmap is not recycled.
 */
package com.solvevel.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solvevel.android.util.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopupOverlayTest {

	/** 100 × 40 dip 的内容，整块可点 */
	static class Content extends PopupContent {
		/**
		 * Counts onClicked calls; one down and one up inside the popup should add exactly one.
		 */
		int clicks;

		public int getIdealWidth() { return 100; }
		public int getIdealHeight() { return 40; }
		public void prepareContent(int width, int height) { }
		public void drawContent(Canvas canvas, int left, int top) { }
		public TouchStatus onTouch(int x, int y, Rect rect) {
			// Reports the whole 100×40 area as the touched region, so any point inside it counts.
			rect.set(0, 0, 100, 40);
			return TouchStatus.TOUCHED_NORMAL;
		}
		public void onClicked() { clicks++; }
	}

	private static MotionEvent event(int action, PointF p) {
		long now = SystemClock.uptimeMillis();
		// Builds a single-pointer event with no meta state, using the current time for both down
		// time and event time.
		return MotionEvent.obtain(now, now, action, p.x, p.y, 0);
	}

	/** 内容排好后，在弹出层上按下再抬起算一次点击；按下、抬起在弹出层外都不处理（留给地图） */
	@Test
	public void tapOnThePopupClicksItsContent() {
		MapView view = new MapView(RuntimeEnvironment.getApplication());
		GeoPoint point = new GeoPoint(103622400, 1072512000);
		view.getController().setCenter(point, false);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);

		Bitmap bg = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		PopupOverlay popup = new PopupOverlay(new PopupBackground(new Rect(0, 0, 20, 20), bg, bg), point);
		view.addOverlay(popup);
		Content content = new Content();
		popup.setContent(content);
		// populate runs after setContent, so the popup is sized for this content before any touch
		// arrives.
		popup.populate();

		PointF anchor = view.getProjection().toPixels(point, null);
		// A point 5 px above the anchor is expected to fall inside the popup body.
		PointF inside = new PointF(anchor.x, anchor.y - 5);
		assertTrue(popup.onTouchEvent(event(MotionEvent.ACTION_DOWN, inside)));
		assertTrue(popup.onTouchEvent(event(MotionEvent.ACTION_UP, inside)));
		assertEquals(1, content.clicks);

		// (5, 5) is at the view's top-left, far from the popup at the centre, so both events
		// return false and stay available to the map.
		assertFalse(popup.onTouchEvent(event(MotionEvent.ACTION_DOWN, new PointF(5, 5))));
		assertFalse(popup.onTouchEvent(event(MotionEvent.ACTION_UP, new PointF(5, 5))));
	}

	/** 内容与背景图一样大时，重排不会回收背景图本身，弹出层仍可点 */
	@Test
	public void aPopupAsLargeAsItsFrameKeepsTheFrameWhenRebuilt() {
		MapView view = new MapView(RuntimeEnvironment.getApplication());
		GeoPoint point = new GeoPoint(103622400, 1072512000);
		view.getController().setCenter(point, false);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);

		// The background bitmap and its frame rect are 100×40, the same as Content's ideal size.
		Bitmap bg = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
		PopupOverlay popup = new PopupOverlay(new PopupBackground(new Rect(0, 0, 100, 40), bg, bg), point);
		view.addOverlay(popup);
		popup.setContent(new Content());
		popup.populate();
		// Replacing the content and calling populate again is the rebuild under test, and it must
		// leave bg unrecycled.
		Content content = new Content();
		popup.setContent(content);
		popup.populate();
		assertFalse(bg.isRecycled());

		PointF inside = view.getProjection().toPixels(point, null);
		inside.y -= 5;
		assertTrue(popup.onTouchEvent(event(MotionEvent.ACTION_DOWN, inside)));
		assertTrue(popup.onTouchEvent(event(MotionEvent.ACTION_UP, inside)));
		// Only the replacement content receives the click.
		assertEquals(1, content.clicks);
	}
}
