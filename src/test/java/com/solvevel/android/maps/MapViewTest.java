/*
 * Checks MapView's projection and the scale arithmetic in LevelManage. layOut builds a 480×800
 * view centred on a fixed point at a given scale, and runs measure and layout before the
 * projection is read. The tests convert between pixels and geo points, check that the screen block
 * list covers the visible rect, and map scales to levels and back.
 */
package com.solvevel.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.View;

import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.maps.datamanage.LevelManage;
import com.solvevel.android.util.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

	private MapView layOut(GeoPoint center, double scale) {
		MapView view = new MapView(RuntimeEnvironment.getApplication());
		view.getController().setCenter(center, false);
		view.getController().setMapScale(scale, false);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		return view;
	}

	/** 屏幕点与经纬度互换：中心在屏幕正中，往右经度增大，往上纬度增大，换回来还是原处 */
	@Test
	public void pixelsAndGeoPointsConvertBothWays() {
		GeoPoint center = new GeoPoint(103622400, 1072512000);
		MapView view = layOut(center, 200);
		DrawParams dp = view.getProjection();

		PointF p = dp.toPixels(center, null);
		// The centre maps to the middle of the view, 480/2 = 240 and 800/2 = 400, within half a
		// pixel.
		assertEquals(240f, p.x, 0.5f);
		assertEquals(400f, p.y, 0.5f);

		GeoPoint east = dp.fromPixels(340, 400);
		assertTrue(east.longitude > center.longitude);
		assertEquals(center.latitude, east.latitude, 1);
		// Screen y grows downward, so a point 100 px above the centre has a larger latitude.
		GeoPoint north = dp.fromPixels(240, 300);
		assertTrue(north.latitude > center.latitude);

		// A round trip from pixel to geo point and back may lose up to a pixel, because geo
		// coordinates are integers.
		PointF back = dp.toPixels(dp.fromPixels(100, 650), null);
		assertEquals(100f, back.x, 1f);
		assertEquals(650f, back.y, 1f);
	}

	/** 屏幕上的地图块覆盖整个地理范围，第一块在左下角，块号由坐标和数据级别的块大小算出 */
	@Test
	public void screenBlocksCoverTheVisibleRect() {
		GeoPoint center = new GeoPoint(103622400, 1072512000);
		MapView view = layOut(center, 200);
		DrawParams dp = view.getProjection();

		LevelManage.DataLevel level = dp.datalevel;
		BlockId first = (BlockId) dp.screenBlockIDs.get(0);
		BlockId last = (BlockId) dp.screenBlockIDs.get(dp.screenBlockIDs.size() - 1);
		// The list is a full grid of mapCountX columns by mapCountY rows.
		assertEquals(dp.mapCountX * dp.mapCountY, dp.screenBlockIDs.size());
		// The first block's lower-left corner lies at or beyond the rect's lower-left, so the grid
		// starts at the bottom-left.
		assertTrue(first.getLeftLongitude() <= dp.geoRect.getLeft());
		assertTrue(first.getBottomLatitude() <= dp.geoRect.getBottom());
		// The last block's far edges pass the rect's right and top edges, so the grid reaches the
		// top-right corner.
		assertTrue(last.getLeftLongitude() + level.lonBlockWidth > dp.geoRect.getRight());
		assertTrue(last.getBottomLatitude() + level.latBlockHeight > dp.geoRect.getTop());

		BlockId atCenter = BlockId.fromPoint(level, center);
		assertTrue(dp.screenBlockIDs.contains(atCenter));
		// The column counts whole block widths from LONGITUDE_ORIGIN, and the row counts whole
		// block heights from latitude 0, both by integer division.
		assertEquals((center.longitude - BlockId.LONGITUDE_ORIGIN) / level.lonBlockWidth, atCenter.column);
		assertEquals(center.latitude / level.latBlockHeight, atCenter.row);
	}

	/** 比例尺与级别互换；放大一级比例尺变小，越过最细一级不再放大 */
	@Test
	public void levelsAndScales() {
		// Scale 150000 maps to level 2.5 and back exactly, while getLevel gives the whole level 2.
		assertEquals(2.5, LevelManage.scaleToLevel(150000), 1e-9);
		assertEquals(150000, LevelManage.levelToScale(2.5), 1e-6);
		assertEquals(2, LevelManage.getLevel(150000));
		// Scale 200 is level 11, yet its zoom level uses data level 1.
		assertEquals(11, LevelManage.getLevel(200));
		// A level far past the finest still gives the minimum scale.
		assertEquals(LevelManage.getMinMapScale(), LevelManage.levelToScale(99), 0);
		assertEquals(1, LevelManage.getZoomLevel(200).dataLevel);

		// A requested scale of 5 is raised to the minimum scale.
		MapView view = layOut(new GeoPoint(103622400, 1072512000), 5);
		assertEquals(LevelManage.getMinMapScale(), view.getMapScale(), 0);
	}
}
