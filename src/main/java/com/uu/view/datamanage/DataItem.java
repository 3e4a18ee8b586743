package com.uu.view.datamanage;

import android.graphics.PointF;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.view.DrawParams;

import java.util.Comparator;

/**
 * One map tile: the cell (col, row) of a data level's grid. Columns count from longitude
 * ORIGIN_X (180 * 1024000 units), rows from latitude 0, each cell being the level's cellWidth
 * by cellHeight. In the view's visible grid a tile is 255 units wide and 215.73001 high; alpha and
 * scaleValue hold its offset there.
 */
public class DataItem {
	public static final int ORIGIN_X = 180 * 1024000;

	/** Depth order of tiles: northern rows first, then from west to east. */
	public static final Comparator<DataItem> ORDER_COMPARATOR = new Comparator<DataItem>() {
		@Override
		public int compare(DataItem lhs, DataItem rhs) {
			if (lhs.row != rhs.row) {
				return lhs.row > rhs.row ? -1 : 1;
			}
			return lhs.col < rhs.col ? -1 : (lhs.col == rhs.col ? 0 : 1);
		}
	};

	public int level;
	public int col;
	public int row;
	/** x offset of the tile in the visible grid (255 units a column). */
	public float alpha;
	/** y offset of the tile in the visible grid (215.73001 units a row). */
	public float scaleValue;
	/** The zoom level (LevelManage.ZoomLevel.level) the tile was placed at. */
	public byte zoom;
	/** Bytes of the tile's data in a download, after its header. */
	public int size;

	public DataItem() {
	}

	/** A copy of the tile, with its place in the visible grid. */
	public DataItem(DataItem other) {
		level = other.level;
		col = other.col;
		row = other.row;
		alpha = other.alpha;
		scaleValue = other.scaleValue;
		zoom = other.zoom;
		size = other.size;
	}

	/** The tile of the view's data level that holds the point, placed in the view's grid. */
	public static DataItem fromPoint(DrawParams params, GeoPoint point) {
		LevelManage.DataLevel dl = params.dataLevel;
		DataItem item = new DataItem();
		item.level = params.zoomLevel.dataLevel;
		item.zoom = params.zoomLevel.level;
		item.col = (int) Math.floor((double) (point.longitude - ORIGIN_X) / dl.cellWidth);
		item.row = (int) Math.floor((double) point.latitude / dl.cellHeight);
		item.alpha = 255 * item.calcAlpha(params);
		item.scaleValue = 215.73001f * item.calcScale(params);
		return item;
	}

	/** The tile holding the point in the data level drawn at the zoom level (an index of LevelManage.zoomLevels). */
	public static DataItem of(byte zoomLevel, GeoPoint point) {
		LevelManage.ZoomLevel zl = LevelManage.zoomLevels[zoomLevel];
		LevelManage.DataLevel dl = LevelManage.getDataLevelByIndex(zl.dataLevel);
		DataItem item = new DataItem();
		item.level = zl.dataLevel;
		item.zoom = zl.level;
		item.col = (int) Math.floor((double) (point.longitude - ORIGIN_X) / dl.cellWidth);
		item.row = (int) Math.floor((double) point.latitude / dl.cellHeight);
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

	/** Where the point lies in the tile, in grid units (255 across, 215.73001 up). */
	public final PointF toScreen(GeoPoint point) {
		LevelManage.DataLevel dl = dataLevel();
		return new PointF((float) ((point.longitude - getOriginX()) * 255.0 / dl.cellWidth),
				(float) ((point.latitude - getOriginY()) * 215.73001 / dl.cellHeight));
	}

	/** The geographic point at a place in the tile given in grid units; the inverse of toScreen. */
	public final GeoPoint toGeoPoint(PointF p) {
		LevelManage.DataLevel dl = dataLevel();
		return new GeoPoint((int) (getOriginY() + p.y * dl.cellHeight / 215.73001),
				(int) (getOriginX() + p.x * dl.cellWidth / 255.0));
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

	/** "level/col/row": names the tile in requests and stores. */
	public final String getKey() {
		return level + "/" + col + "/" + row;
	}

	/** The tile's path on the map server, under the data version. */
	public final String getPath(String version) {
		return version + "/" + getKey();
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
