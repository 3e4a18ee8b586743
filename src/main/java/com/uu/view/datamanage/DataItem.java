package com.uu.view.datamanage;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.view.DrawParams;

/**
 * One map tile: the cell (col, row) of a data level's grid. Columns count from longitude
 * ORIGIN_X (180 * 1024000 units), rows from latitude 0, each cell being the level's cellWidth
 * by cellHeight. In the view's visible grid a tile is 255 units wide and 215.73001 high; alpha and
 * scaleValue hold its offset there.
 */
public class DataItem {
	public static final int ORIGIN_X = 180 * 1024000;

	public int level;
	public int col;
	public int row;
	/** x offset of the tile in the visible grid (255 units a column). */
	public float alpha;
	/** y offset of the tile in the visible grid (215.73001 units a row). */
	public float scaleValue;

	/** The tile of the view's data level that holds the point, placed in the view's grid. */
	public static DataItem fromPoint(DrawParams params, GeoPoint point) {
		LevelManage.DataLevel dl = params.dataLevel;
		DataItem item = new DataItem();
		item.level = params.zoomLevel.dataLevel;
		item.col = (int) Math.floor((double) (point.longitude - ORIGIN_X) / dl.cellWidth);
		item.row = (int) Math.floor((double) point.latitude / dl.cellHeight);
		item.alpha = 255 * item.calcAlpha(params);
		item.scaleValue = 215.73001f * item.calcScale(params);
		return item;
	}

	private LevelManage.DataLevel dataLevel() {
		return LevelManage.getDataLevelByIndex((byte) level);
	}

	/** Longitude of the tile's left edge. */
	public final int getOriginX() {
		return ORIGIN_X + col * dataLevel().cellWidth;
	}

	/** Latitude of the tile's bottom edge. */
	public final int getOriginY() {
		return row * dataLevel().cellHeight;
	}

	public final GeoRect getBounds() {
		LevelManage.DataLevel dl = dataLevel();
		return new GeoRect(getOriginX(), getOriginY() + dl.cellHeight, getOriginX() + dl.cellWidth, getOriginY());
	}

	/** Columns from the first column of the view's visible grid to this tile. */
	public final float calcAlpha(DrawParams params) {
		int firstCol = (int) Math.floor((double) (params.visibleBounds.getLeft() - ORIGIN_X) / params.dataLevel.cellWidth);
		return col - firstCol;
	}

	/** Rows from the first row of the view's visible grid to this tile. */
	public final float calcScale(DrawParams params) {
		int firstRow = (int) Math.floor((double) params.visibleBounds.getBottom() / params.dataLevel.cellHeight);
		return row - firstRow;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DataItem)) {
			return false;
		}
		DataItem d = (DataItem) o;
		return d.level == level && d.col == col && d.row == row;
	}

	@Override
	public int hashCode() {
		return (level * 31 + col) * 31 + row;
	}
}
