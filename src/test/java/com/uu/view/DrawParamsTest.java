/*
 * Checks DrawParams. The view helper sets the centre, size, rotation and scale level, and
 * updateScale derives the scale and zoom level from them. toScreen and toGeo must undo each other
 * at any rotation. updateTiles fills visibleTiles from visibleBounds as a full grid, and across a
 * zoom that keeps the data level it reuses the tile objects and gives them the new zoom.
 */
package com.uu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawParamsTest {
	// about 116.4 E, 39.9 N
	static final int X = 1072742400, Y = 367718400;

	/**
	 * Every view is 480 by 800 at 160 dpi and scale level 1000, so only the rotation differs
	 * between calls.
	 */
	private static DrawParams view(float rotation) {
		DataManager.dpi = 160;
		DrawParams p = new DrawParams();
		p.center = new GeoPoint(Y, X);
		p.viewWidth = 480;
		p.viewHeight = 800;
		p.rotation = rotation;
		p.scaleLevel = 1000;
		p.updateScale();
		return p;
	}

	@Test
	public void screenAndMapCoordinatesTurnIntoEachOther() {
		for (float rotation : new float[] { 0, (float) (Math.PI / 3) }) {
			DrawParams p = view(rotation);
			// The map centre always lands in the middle of the view, at (240, 400), whatever the
			// rotation.
			PointF c = p.toScreen(p.center, null);
			assertEquals(240, c.x, 0.5);
			assertEquals(400, c.y, 0.5);
			GeoPoint g = new GeoPoint(Y + 3000, X + 5000);
			PointF s = p.toScreen(g, null);
			GeoPoint back = p.toGeo(s.x, s.y);
			// The round trip may be off by up to two times scaleX or scaleY, which allows for the
			// loss from float screen positions.
			assertEquals(g.longitude, back.longitude, p.scaleX * 2);
			assertEquals(g.latitude, back.latitude, p.scaleY * 2);
		}
		// north is up and east is right when the map is not turned
		DrawParams p = view(0);
		PointF ne = p.toScreen(new GeoPoint(Y + 3000, X + 5000), null);
		// Screen y grows downward, so a point to the north-east has a larger x and a smaller y
		// than the centre.
		assertTrue(ne.x > 240 && ne.y < 400);
	}

	@Test
	public void visibleTilesCoverTheVisibleBoundsInGridOrder() {
		DrawParams p = view(0);
		// The bounds are given as left, top, right, bottom: 600000 units wide and 400000 tall
		// around the centre.
		p.visibleBounds = new GeoRect(X - 300000, Y + 200000, X + 300000, Y - 200000);
		p.updateTiles();
		int w = p.dataLevel.cellWidth, h = p.dataLevel.cellHeight;
		// The list size equals gridCols × gridRows, so the grid is complete with no gaps.
		assertEquals(p.gridCols * p.gridRows, p.visibleTiles.size());
		DataItem first = p.visibleTiles.get(0);
		// The first tile holds the bottom-left corner and the last holds the top-right, so the
		// order runs from the lowest column and row to the highest.
		assertTrue(first.getBounds().containsPoint(X - 300000, Y - 200000));
		DataItem last = p.visibleTiles.get(p.visibleTiles.size() - 1);
		assertTrue(last.getBounds().containsPoint(X + 300000, Y + 200000));
		for (DataItem t : p.visibleTiles) {
			assertEquals(p.zoomLevel.dataLevel, t.level);
			assertEquals(w, t.getBounds().getRight() - t.getBounds().getLeft());
			assertEquals(h, t.getBounds().getTop() - t.getBounds().getBottom());
			// alpha holds 255 per column and scaleValue holds 215.73001 per row past the first
			// tile: a tile 2 columns and 1 row past it has alpha 510 and scaleValue 215.73001.
			assertEquals(255f * (t.col - first.col), t.alpha, 0.01);
			assertEquals(215.73001f * (t.row - first.row), t.scaleValue, 0.01);
		}
		// the tile that holds the centre is one of them
		assertTrue(p.visibleTiles.contains(DataItem.fromPoint(p, p.center)));
	}

	@Test
	public void tilesKeptAcrossAZoomWithinTheirDataLevelTakeTheNewZoom() {
		// zoom levels 1 (1:500000) and 2 (1:200000) both draw data level 6
		DrawParams p = view(0);
		p.scaleLevel = 500000;
		p.updateScale();
		p.visibleBounds = new GeoRect(X - 300000, Y + 200000, X + 300000, Y - 200000);
		p.updateTiles();
		DataItem kept = p.visibleTiles.get(0);
		p.scaleLevel = 200000;
		p.updateScale();
		assertEquals(kept.level, p.zoomLevel.dataLevel);
		// Before updateTiles runs, the kept tile still carries the old zoom.
		assertTrue(kept.zoom != p.zoomLevel.level);
		p.updateTiles();
		// The comparison uses ==, so it is the same object that was reused, not an equal copy, and
		// updateTiles changed its zoom in place.
		assertTrue(p.visibleTiles.get(0) == kept);
		assertEquals(p.zoomLevel.level, kept.zoom);
		assertEquals(p.zoomLevel.level, DataItem.fromPoint(p, p.center).zoom);
	}
}
