/*
 * Identifies a map block by data level, column and row, and converts between geographic
 * coordinates, block-local GPU coordinates and screen pixels. DrawParams supplies the current data
 * level and view rectangle. Only the DrawParams factory fills the offsets relative to the view's
 * lower-left block. Equality and hashing use level, column and row only, so the same block built
 * with different offsets or data lengths is a single key.
 */
package com.solvevel.android.maps.datamanage;

import android.graphics.PointF;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.datamanage.LevelManage.DataLevel;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

/**
 * 地图块的编号：数据级别加列号、行号。
 * 列号从经度 20 度（184320000 单位）起算，行号从赤道起算，块的大小取自数据级别。
 */
public class BlockId {
	/** 列号起算的经度（坐标单位） */
	public static final int LONGITUDE_ORIGIN = 184320000;

	public byte level;
	public int column;
	public int row;
	/** 下载回来的块数据长度（字节） */
	public int dataLength;
	/** 块的左下角相对屏幕第一块左下角在 GPU 坐标上的偏移 */
	public float offsetU;
	public float offsetV;

	/**
	 * 包含该点的块
	 */
	public static BlockId fromPoint(DataLevel dataLevel, GeoPoint point) {
		BlockId id = new BlockId();
		id.level = dataLevel.level;
		// Math.floor keeps points west of the origin in negative columns. At data level 0 (width
		// 25500), a longitude 60000 units past the origin is column 2, and one unit before the
		// origin is column -1.
		id.column = (int) Math.floor((double) (point.longitude - LONGITUDE_ORIGIN) / dataLevel.lonBlockWidth);
		id.row = (int) Math.floor((double) point.latitude / dataLevel.latBlockHeight);
		return id;
	}

	public static BlockId fromPoint(byte level, GeoPoint point) {
		return fromPoint(LevelManage.getDataLevel(level), point);
	}

	public static BlockId fromPoint(DrawParams params, GeoPoint point) {
		BlockId id = fromPoint(params.datalevel, point);
		// Multiplying the block distance by the block's GPU size gives the offset of its
		// lower-left corner; a block two columns to the right is offset 510 units.
		id.offsetU = id.computeU(params) * 255.0F;
		id.offsetV = id.computeV(params) * 215.73001F;
		return id;
	}

	/**
	 * 点在本块内的 GPU 坐标：块宽 255，块高 215.73001
	 */
	public PointF toLocalPoint(GeoPoint point) {
		DataLevel dataLevel = getDataLevel();
		return new PointF((float) (point.longitude - getLeftLongitude()) / dataLevel.lonBlockWidth * 255.0F,
				(float) (point.latitude - getBottomLatitude()) / dataLevel.latBlockHeight * 215.73001F);
	}

	/**
	 * 比例尺为 mapScale 时本块一个 GPU 单位（块宽的 1/255）在屏幕上的像素数
	 */
	public double pixelsPerUnit(double mapScale) {
		// Block width in meters, as scaled by GEOHelper.getMeterPerLon, divided across its 255 GPU
		// units.
		double meterPerUnit = getDataLevel().lonBlockWidth * GEOHelper.getMeterPerLon() / 2560.0 / 255.0;
		// Scale is meters per screen centimeter, so multiplying by 2.54 and dividing by dpi gives
		// meters per pixel: scale 1000 at 160 dpi is 15.875.
		double meterPerPixel = mapScale * 2.54d / DataManager.dpi;
		return meterPerUnit / meterPerPixel;
	}

	/**
	 * 本块内的 GPU 坐标换成经纬度
	 */
	public GeoPoint toGeoPoint(PointF local) {
		DataLevel dataLevel = getDataLevel();
		// Casting to int truncates, so a round trip through toLocalPoint can lose a fraction of a
		// unit.
		int lon = getLeftLongitude() + (int) (local.x / 255.0F * dataLevel.lonBlockWidth);
		int lat = getBottomLatitude() + (int) (local.y / 215.73001F * dataLevel.latBlockHeight);
		return new GeoPoint(lat, lon);
	}

	/**
	 * 本块内的 GPU 坐标换成屏幕坐标
	 */
	public PointF toScreenPoint(DrawParams params, PointF local) {
		return params.toPixels(toGeoPoint(local), null);
	}

	/**
	 * 本块覆盖的经纬度范围
	 */
	public GeoRect getGeoRect() {
		DataLevel dataLevel = getDataLevel();
		int left = getLeftLongitude(), bottom = getBottomLatitude();
		// Top is bottom plus the block height, and right is left plus the block width.
		return new GeoRect(left, bottom + dataLevel.latBlockHeight, left + dataLevel.lonBlockWidth, bottom);
	}

	public DataLevel getDataLevel() {
		return LevelManage.getDataLevel(level);
	}

	public int getLeftLongitude() {
		return column * getDataLevel().lonBlockWidth + LONGITUDE_ORIGIN;
	}

	public int getBottomLatitude() {
		return row * getDataLevel().latBlockHeight;
	}

	/**
	 * 本块相对当前屏幕第一块（左下角那块）的列数
	 */
	public float computeU(DrawParams params) {
		// Applies the same floor rule as fromPoint to the view's left edge.
		int firstColumn = (int) Math.floor((double) (params.geoRect.getLeft() - LONGITUDE_ORIGIN)
				/ getDataLevel().lonBlockWidth);
		return column - firstColumn;
	}

	/**
	 * 本块相对当前屏幕第一块（左下角那块）的行数
	 */
	public float computeV(DrawParams params) {
		int bottomRow = (int) Math.floor((double) params.geoRect.getBottom() / getDataLevel().latBlockHeight);
		return row - bottomRow;
	}

	/**
	 * 块在下载地址里的路径：/版本/级别/列号/行号
	 */
	public String toPath(int version) {
		return "/" + version + "/" + level + "/" + column + "/" + row;
	}

	public boolean equals(Object o) {
		if (!(o instanceof BlockId)) {
			return false;
		}
		BlockId other = (BlockId) o;
		return level == other.level && column == other.column && row == other.row;
	}

	/**
	 * Uses the same three fields as equals, as HashMap keys require.
	 */
	public int hashCode() {
		return (level * 31 + column) * 31 + row;
	}

	public String toString() {
		return level + "." + column + "." + row;
	}
}
