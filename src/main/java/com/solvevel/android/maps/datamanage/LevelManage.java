/*
 * Fixed tables map 16 zoom levels to scales, data levels and subdivisions, and a static
 * initializer builds ZoomLevel and DataLevel objects from them. scaleToLevel and levelToScale
 * convert between scales and fractional levels by piecewise linear interpolation, clamped to
 * levels 0 through 15. Most getters below are thin wrappers over these two methods and the tables.
 */
package com.solvevel.android.maps.datamanage;

import java.util.ArrayList;
import java.util.List;

/**
 * 缩放级别、比例尺与数据级别的对应关系。
 * 比例尺即每厘米屏幕对应的实地米数；级别 0 比例尺最大（看得最远），级别越大越细。
 * 每个缩放级别取一个数据级别，数据级别决定地图块的大小（坐标单位为 1/2560 秒）。
 */
public class LevelManage {

	/**
	 * 各缩放级别的比例尺，从大到小排列
	 */
	public static final int[] levelScales = { 1000000, 500000, 200000, 100000, 50000, 25000, 10000, 5000, 2000,
			1000, 500, 200, 100, 50, 25, 10 };

	/**
	 * 各缩放级别使用的数据级别
	 */
	private static final byte[] levelDataLevels = { 7, 6, 6, 5, 5, 4, 4, 3, 3, 2, 2, 1, 1, 0, 0, 0 };

	/**
	 * 各缩放级别在所用数据级别中的细分（1 到 3），标注按它决定显示与否
	 */
	private static final byte[] levelSubdivisions = { 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 3, 2, 1 };

	private static final ZoomLevel[] zoomLevels = new ZoomLevel[levelScales.length];
	private static final DataLevel[] dataLevels = new DataLevel[8];

	static {
		for (int i = 0; i < zoomLevels.length; i++) {
			zoomLevels[i] = new ZoomLevel();
			zoomLevels[i].index = i;
			zoomLevels[i].scale = levelScales[i];
			zoomLevels[i].dataLevel = levelDataLevels[i];
			// The zoomLevel field holds the subdivision, not the index.
			zoomLevels[i].zoomLevel = levelSubdivisions[i];
		}
		// 最细一级的块为 25500 × 21573 单位（约 10 秒 × 8.4 秒），与块在 GPU 上的 255 × 215.73 同比例；
		// 往上每级放大 4 倍，第 6 级放大 8 倍，第 7 级放大 2 倍
		int[] factors = { 1, 4, 4, 4, 4, 4, 8, 2 };
		int width = 25500, height = 21573;
		for (int i = 0; i < dataLevels.length; i++) {
			// Sizes grow cumulatively: level 1 is 102000 by 86292, level 5 is 26112000 by
			// 22090752, and level 7 is 417792000 by 353452032, which still fits in an int.
			width *= factors[i];
			height *= factors[i];
			dataLevels[i] = new DataLevel();
			dataLevels[i].level = (byte) i;
			dataLevels[i].lonBlockWidth = width;
			dataLevels[i].latBlockHeight = height;
		}
	}

	public static class DataLevel {
		public byte level;
		/** 一个地图块在经度方向的宽度（坐标单位） */
		public int lonBlockWidth;
		/** 一个地图块在纬度方向的高度（坐标单位） */
		public int latBlockHeight;
	}

	public static class ZoomLevel {
		public int index;
		public int scale;
		public byte dataLevel;
		/** 在数据级别中的细分，1 到 3 */
		public byte zoomLevel;
	}

	/**
	 * 比例尺换成带小数的级别，在相邻两级的比例尺之间线性插值；超出范围的取两端
	 */
	public static double scaleToLevel(double scale) {
		if (scale >= levelScales[0]) {
			return 0;
		}
		for (int i = 1; i < levelScales.length; i++) {
			// The first smaller tabulated scale brackets the input. For 75000, the loop stops at i
			// = 4 between 100000 and 50000, giving 3 + 25000/50000 = 3.5; exactly 100000 gives 3.
			if (scale > levelScales[i]) {
				double start = levelScales[i - 1];
				double end = levelScales[i];
				return i - 1 + (start - scale) / (start - end);
			}
		}
		// Scales at or below 10 reach this line and return the last level, 15.
		return levelScales.length - 1;
	}

	/**
	 * 带小数的级别换成比例尺，是 scaleToLevel 的逆运算
	 */
	public static double levelToScale(double level) {
		if (level <= 0) {
			return levelScales[0];
		}
		if (level >= levelScales.length - 1) {
			return levelScales[levelScales.length - 1];
		}
		int index = (int) level;
		double decimal = level - index;
		// Level 3.5 gives 100000 + (50000 - 100000) * 0.5 = 75000.
		return levelScales[index] + (levelScales[index + 1] - levelScales[index]) * decimal;
	}

	public static double getExactLevel(double scale) {
		return scaleToLevel(scale);
	}

	/**
	 * 比例尺所在的整数级别（该级的比例尺不小于给定比例尺）
	 */
	public static int getLevel(double scale) {
		// The small epsilon lifts round-off values such as 2.9999999999 up to 3 before flooring;
		// the result stays within 0 to 15 because scaleToLevel is clamped.
		return (int) Math.floor(scaleToLevel(scale) + 1e-9);
	}

	public static float getScaleByLevel(double level) {
		return (float) levelToScale(level);
	}

	public static ZoomLevel getZoomLevel(double scale) {
		return zoomLevels[getLevel(scale)];
	}

	public static DataLevel getDataLevel(double scale) {
		return dataLevels[getZoomLevel(scale).dataLevel];
	}

	/**
	 * Takes a data level from 0 to 7. An int argument would widen to double and select the scale
	 * overload above instead, so callers pass a byte.
	 */
	public static DataLevel getDataLevel(byte level) {
		return dataLevels[level];
	}

	/**
	 * 使用该数据级别的各缩放级别
	 */
	public static int[] getZoomindexByDataLevel(byte level) {
		// Data level 0 gives zoom levels 13, 14 and 15, and data level 6 gives 1 and 2; a data
		// level that no zoom level uses gives an empty array.
		List indices = new ArrayList();
		for (int i = 0; i < zoomLevels.length; i++) {
			if (zoomLevels[i].dataLevel == level) {
				indices.add(Integer.valueOf(i));
			}
		}
		int[] result = new int[indices.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Integer) indices.get(i)).intValue();
		}
		return result;
	}

	public static int[] getLevels(byte level) {
		return getZoomindexByDataLevel(level);
	}

	/**
	 * 使用该数据级别的各缩放级别的比例尺
	 */
	public static int[] getScalesByDataLevel(byte level) {
		int[] indices = getZoomindexByDataLevel(level);
		int[] scales = new int[indices.length];
		for (int i = 0; i < indices.length; i++) {
			// For example, data level 0 yields scales 50, 25 and 10.
			scales[i] = levelScales[indices[i]];
		}
		return scales;
	}

	public static int[] getScales(byte level) {
		return getScalesByDataLevel(level);
	}

	public static double getLevelScale(int level) {
		return levelScales[level];
	}

	public static int getMapScaleByZoomIndex(int index) {
		return levelScales[index];
	}

	public static int getMinMapScale() {
		// The smallest scale number, 10, is the most detailed view; getMaxMapScale returns
		// 1000000.
		return levelScales[levelScales.length - 1];
	}

	public static int getMaxMapScale() {
		return levelScales[0];
	}

	public static double getZoomLevelByScale(double scale) {
		return scaleToLevel(scale);
	}

	public static int getZoomIndex(double scale) {
		return getLevel(scale);
	}

	/**
	 * 级别（可带小数）对应的比例尺
	 */
	public static double getScale(double level) {
		return levelToScale(level);
	}
}
