/*
 * Holds a polyline's coordinates and per-scale styles, and precomputes segment lengths and
 * per-block bounding rectangles. setCoordinates must be called first with arrays of equal length.
 * makeLinePointRects must run before extendGraphicRect has any effect and before
 * PolylineData.build reads the block arrays.
 */
package com.solvevel.android.maps.datamanage;

import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;

/**
 * 一条折线：各点坐标，各比例尺下的画法。点按 blockSize 个一组分块并记下每块的范围，
 * 画时只取与屏幕相交的块。
 */
public class LineGraphic {
	/** 每块的点数；余下不足半块的点并入最后一块 */
	private static final int BLOCK_SIZE = 100;

	int[] latitudes;
	int[] longitudes;
	/** 每点与上一点的距离（米），第一点为 0 */
	int[] segmentLengths;
	/** 各块的范围与起止点下标（含两端，相邻块共用端点） */
	GeoRect[] blockRects;
	int[] blockStarts;
	int[] blockEnds;
	private GeoRect bounds;
	private ArrayList paramsList;

	public final void setCoordinates(int[] latitudes, int[] longitudes) {
		this.latitudes = latitudes;
		this.longitudes = longitudes;
	}

	public final void setParams(ArrayList list) {
		paramsList = list;
	}

	public int getPointCount() {
		return latitudes == null ? 0 : latitudes.length;
	}

	/**
	 * 比例尺 scale 下的画法；没有时为 null，线在该比例尺下不画
	 */
	public LineGraphicParams getParamsByScale(int scale) {
		if (paramsList != null) {
			for (int i = 0; i < paramsList.size(); i++) {
				LineGraphicParams p = (LineGraphicParams) paramsList.get(i);
				// The first entry whose range contains scale wins, so list order decides
				// overlapping ranges.
				if (p.minScale <= scale && scale <= p.maxScale) {
					return p;
				}
			}
		}
		return null;
	}

	/**
	 * 算出每点与上一点的距离
	 */
	public void makeLinePointLen() {
		int length = getPointCount();
		segmentLengths = new int[length];
		// Index 0 keeps the default 0 because it has no predecessor.
		for (int i = 1; i < length; i++) {
			segmentLengths[i] = (int) GEOHelper.calcDistanceOnEarth(longitudes[i - 1], latitudes[i - 1],
					longitudes[i], latitudes[i]);
		}
	}

	/**
	 * 分块并算出各块和整条线的范围
	 */
	public void makeLinePointRects() {
		int length = getPointCount();
		// Block counts: 250 points give 2 blocks (0-100, 100-249), 260 give 3 (0-100, 100-200,
		// 200-259), and 80 give 1. The length guard keeps 60 points from getting a second block.
		int blocks = Math.max(1, length / BLOCK_SIZE);
		if (length > BLOCK_SIZE && length % BLOCK_SIZE > BLOCK_SIZE / 2) {
			blocks++;
		}
		blockRects = new GeoRect[blocks];
		blockStarts = new int[blocks];
		blockEnds = new int[blocks];
		bounds = null;
		for (int b = 0; b < blocks; b++) {
			int start = b * BLOCK_SIZE;
			// The last block runs to the final point, so leftovers of up to half a block join it;
			// every other block ends on the next block's first point, which leaves no gap between
			// them.
			int end = b == blocks - 1 ? length - 1 : Math.min(length - 1, (b + 1) * BLOCK_SIZE);
			blockStarts[b] = start;
			blockEnds[b] = end;
			GeoRect rect = null;
			for (int i = start; i <= end && i < length; i++) {
				if (rect == null) {
					rect = new GeoRect(longitudes[i], latitudes[i], longitudes[i], latitudes[i]);
				} else {
					rect.extend(new GeoPoint(latitudes[i], longitudes[i]));
				}
			}
			// With no points, the single block has no rect and bounds stays null.
			blockRects[b] = rect;
			if (rect != null) {
				if (bounds == null) {
					bounds = new GeoRect(rect);
				} else {
					bounds.extend(rect);
				}
			}
		}
	}

	/**
	 * override 为 true 时 rect 设为本线的范围，否则扩大到包含本线
	 */
	public void extendGraphicRect(GeoRect rect, boolean override) {
		if (rect == null || bounds == null) {
			return;
		}
		if (override) {
			rect.copyFrom(bounds);
		} else {
			rect.extend(bounds);
		}
	}
}
