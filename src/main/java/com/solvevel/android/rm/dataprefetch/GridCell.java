package com.solvevel.android.rm.dataprefetch;

import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;
import java.util.List;

/**
 * A quarter of a road-data tile: 36000 x 24000 map units on the tiles' grid (from longitude 20°
 * and the equator), the unit in which DataPrefetch asks for data along a route.
 */
class GridCell {
	static final int ORIGIN_X = 184320000;
	static final int WIDTH = 36000;
	static final int HEIGHT = 24000;

	final int col;
	final int row;

	GridCell(int col, int row) {
		this.col = col;
		this.row = row;
	}

	/** The cells the rectangle touches, row by row from the bottom left. */
	static List cover(GeoRect rect) {
		List cells = new ArrayList();
		int c0 = Math.floorDiv(rect.getLeft() - ORIGIN_X, WIDTH);
		int c1 = Math.floorDiv(rect.getRight() - ORIGIN_X, WIDTH);
		int r0 = Math.floorDiv(rect.getBottom(), HEIGHT);
		int r1 = Math.floorDiv(rect.getTop(), HEIGHT);
		for (int r = r0; r <= r1; r++) {
			for (int c = c0; c <= c1; c++) {
				cells.add(new GridCell(c, r));
			}
		}
		return cells;
	}

	GeoRect getRect() {
		int left = ORIGIN_X + col * WIDTH;
		int bottom = row * HEIGHT;
		return new GeoRect(left, bottom + HEIGHT, left + WIDTH, bottom);
	}

	GeoRect getBounds() {
		return getRect();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GridCell && ((GridCell) o).col == col && ((GridCell) o).row == row;
	}

	@Override
	public int hashCode() {
		return col * 31 + row;
	}
}
