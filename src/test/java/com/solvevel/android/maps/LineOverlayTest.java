/*
 * Checks LineOverlay's combined bounds and its building of polyline draw data for each scale. A
 * MapView laid out at 480×800 supplies a DrawParams projection. line() builds a horizontal line
 * graphic with one style entry that is drawn between a minimum and maximum scale. With
 * asynchronous building off, the result is in asynPolylineDatas as soon as populate returns. The
 * test sets that field to null between calls to see whether each call rebuilt it.
 */
package com.solvevel.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solvevel.android.maps.datamanage.LineGraphic;
import com.solvevel.android.maps.datamanage.LineGraphicParams;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LineOverlayTest {

	/**
	 * Points share one latitude and step 100 units in longitude, so a 250-point line spans 249 ×
	 * 100 = 24900 units.
	 */
	private static LineGraphic line(int points, int lat, int lon, int minScale, int maxScale) {
		int[] lats = new int[points], lons = new int[points];
		for (int i = 0; i < points; i++) {
			lats[i] = lat;
			lons[i] = lon + i * 100;
		}
		LineGraphic graphic = new LineGraphic();
		graphic.setCoordinates(lats, lons);
		LineGraphicParams params = new LineGraphicParams();
		params.minScale = minScale;
		params.maxScale = maxScale;
		params.color = 0xff0000ff;
		params.width = 6;
		ArrayList list = new ArrayList();
		list.add(params);
		graphic.setParams(list);
		return graphic;
	}

	/** 线的范围并入图层范围；屏幕比例尺下有画法的线才生成绘制数据 */
	@Test
	public void populateBuildsDataOnlyForLinesDrawnAtTheScale() {
		MapView view = new MapView(RuntimeEnvironment.getApplication());
		GeoPoint center = new GeoPoint(103622400, 1072512000);
		view.getController().setCenter(center, false);
		view.getController().setMapScale(200, false);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		DrawParams dp = view.getProjection();

		LineOverlay overlay = new LineOverlay("route", 1);
		overlay.setAsynMakeData(false);
		// The first line is drawn at scales 100 to 500; the second lies 1000 units higher in
		// latitude and is drawn at scales 1000 to 5000.
		overlay.addLineGraphics(line(250, center.latitude, center.longitude, 100, 500));
		overlay.addLineGraphics(line(10, center.latitude + 1000, center.longitude, 1000, 5000));
		// The expected rect is the union of both lines: longitudes from center to center + 24900,
		// latitudes from center to center + 1000.
		assertEquals(new GeoRect(center.longitude, center.latitude + 1000, center.longitude + 249 * 100, center.latitude),
				overlay.lineRect);

		// At scale 200 only the first line's range of 100 to 500 matches, so one entry is built.
		overlay.populate(dp);
		assertEquals(1, overlay.asynPolylineDatas.size());

		overlay.asynPolylineDatas = null;
		// With the same scale and the same lines, populate leaves the field null, so nothing was
		// rebuilt.
		overlay.populate(dp);
		assertNull(overlay.asynPolylineDatas);
		// At scale 2000 the first line drops out and the second comes in, so populate rebuilds
		// with one entry.
		view.getController().setMapScale(2000, false);
		overlay.populate(view.getProjection());
		assertEquals(1, overlay.asynPolylineDatas.size());
		// Both graphics stay in the overlay; the scale only decides which of them get draw data.
		assertTrue(overlay.getLineGraphics().size() == 2);

		// 线全部去掉后（如足迹线 clear），交出的绘制数据为空，旧线不再画
		overlay.asynPolylineDatas = null;
		overlay.removeAllLineGraphics();
		overlay.populate(view.getProjection());
		assertEquals(0, overlay.asynPolylineDatas.size());
	}
}
