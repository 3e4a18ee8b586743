/*
 * Geometry helpers for two coordinate spaces: integer map units of 1/2560 arc-second, used for
 * distances and bearings, and screen pixels, used for angles, lengths and projections. decrypted
 * passes a location through the native decrypt routine once and flags it. All methods are static,
 * and the only state they change is the location they are given.
 */
package com.solvevel.android.util;

import android.graphics.Point;
import android.graphics.PointF;

import com.solvevel.android.location.LocationInt;

/**
 * 地理计算：坐标单位为 1/2560 秒（度 × 3600 × 2560）
 */
public class GEOHelper {
	/** 地球平均半径（米） */
	private static final double EARTH_RADIUS = 6371004.0;
	/** 坐标单位换算成度 */
	private static final double UNITS_PER_DEGREE = 3600.0 * 2560.0;

	/**
	 * 坐标转换，由 sdk_decrypt 库实现（SolvevelManager.initMap 加载）
	 */
	public static native int[] decrypt(int x, int y);

	/**
	 * 把定位点的坐标经 decrypt 转换一次（按 1024 单位换算后再换回），已转换的点不再处理
	 */
	public static void decrypted(LocationInt location) {
		// Null or already-flagged locations are returned untouched, so repeated calls never
		// convert a location twice.
		if (location == null || location.decrypted) {
			return;
		}
		// Units are rescaled to 1/1024 second for decrypt and then back again. The casts truncate:
		// 1001 becomes 400.4 and then 400, and 400 comes back as 1000.
		int[] temp = decrypt((int) (location.longitude / 2560.0 * 1024.0),
				(int) (location.latitude / 2560.0 * 1024.0));
		location.longitude = (int) (temp[0] * 2560.0 / 1024.0);
		location.latitude = (int) (temp[1] * 2560.0 / 1024.0);
		location.decrypted = true;
	}

	public static double rad(double degree) {
		return degree * Math.PI / 180.0;
	}

	/**
	 * 两点间的球面距离（米）
	 */
	public static double calcDistanceOnEarth(int lon1, int lat1, int lon2, int lat2) {
		// Example: points one degree of latitude apart (9,216,000 units) on the same meridian give
		// a central angle of π/180, or about 111,195 m.
		double radLat1 = rad(lat1 / UNITS_PER_DEGREE);
		double radLat2 = rad(lat2 / UNITS_PER_DEGREE);
		double dLat = radLat1 - radLat2;
		double dLon = rad(lon1 / UNITS_PER_DEGREE) - rad(lon2 / UNITS_PER_DEGREE);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLon / 2), 2)));
		return s * EARTH_RADIUS;
	}

	public static double calcDistanceOnEarth(GeoPoint p1, GeoPoint p2) {
		return calcDistanceOnEarth(p1.longitude, p1.latitude, p2.longitude, p2.latitude);
	}

	/**
	 * 每秒纬度对应的米数
	 */
	public static double getMeterPerLat() {
		// This comes to about 30.89 m per arc-second.
		return EARTH_RADIUS * Math.PI / 180.0 / 3600.0;
	}

	/**
	 * 每秒经度对应的米数（按赤道计算）
	 */
	public static double getMeterPerLon() {
		return EARTH_RADIUS * Math.PI / 180.0 / 3600.0;
	}

	/**
	 * 从第一点到第二点的方位角（弧度，正北为0，顺时针，取值 [0, 2π)）
	 */
	public static float calcAngel(int lon1, int lat1, int lon2, int lat2) {
		// Both differences are unit counts multiplied by meters per second, so both carry the same
		// factor of 2560. atan2 uses only their ratio, so the factor cancels.
		double dy = (lat2 - lat1) * getMeterPerLat();
		// The east-west difference is scaled by the cosine of the mean latitude because meridians
		// converge toward the poles.
		double dx = (lon2 - lon1) * getMeterPerLon() * Math.cos(rad((lat1 + lat2) / 2.0 / UNITS_PER_DEGREE));
		// The arguments are (east, north), so due east gives π/2 and due south gives π.
		double angle = Math.atan2(dx, dy);
		if (angle < 0) {
			angle += 2 * Math.PI;
		}
		return (float) angle;
	}

	/**
	 * 从 anchor 到 vertex 的方位角（整度，正北为0，顺时针）
	 */
	public static int calcPosition(Point anchor, Point vertex) {
		return (int) (calcAngel(anchor.x, anchor.y, vertex.x, vertex.y) * 180.0 / Math.PI);
	}

	/**
	 * 两个方位角（度）之差，取值 (-180, 180]
	 */
	public static int calcVectorAngel(int angle1, int angle2) {
		// Java's % keeps the dividend's sign. From 10 to 350 gives 340, which maps to -20; from
		// 350 to 10 gives -340, which maps to 20; a difference of -180 becomes 180.
		int diff = (angle2 - angle1) % 360;
		if (diff > 180) {
			diff -= 360;
		} else if (diff <= -180) {
			diff += 360;
		}
		return diff;
	}

	/**
	 * 屏幕上从中心点到 p1 的角度（弧度，向上为0，顺时针）
	 */
	public static float getAngleByPixel(float centerX, float centerY, float p1X, float p1Y) {
		// Screen y grows downward, so centerY - p1Y points up; a point directly to the right of
		// the centre gives π/2.
		double angle = Math.atan2(p1X - centerX, centerY - p1Y);
		if (angle < 0) {
			angle += 2 * Math.PI;
		}
		return (float) angle;
	}

	public static double calcTwoPointDistance(PointF p1, PointF p2) {
		double dx = p1.x - p2.x;
		double dy = p1.y - p2.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * 点到线段所在直线的垂足；second 为垂足是否落在线段上
	 */
	public static Tuple.TwoTuple<PointF, Boolean> point_to_line_apeakPoint(PointF start, PointF end, PointF point) {
		float dx = end.x - start.x;
		float dy = end.y - start.y;
		float lengthSquare = dx * dx + dy * dy;
		// A zero-length segment has no direction, so its start is returned as the foot and treated
		// as lying on the segment.
		if (lengthSquare == 0) {
			return Tuple.tuple(new PointF(start.x, start.y), Boolean.TRUE);
		}
		// Example: for the segment (0,0)-(10,0), point (5,3) gives t 0.5 and foot (5,0) on the
		// segment, while point (15,3) gives t 1.5 and false.
		float t = ((point.x - start.x) * dx + (point.y - start.y) * dy) / lengthSquare;
		PointF foot = new PointF(start.x + t * dx, start.y + t * dy);
		return Tuple.tuple(foot, Boolean.valueOf(t >= 0 && t <= 1));
	}

	/**
	 * 全角字符转半角
	 */
	public static String QtoB(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// U+3000 becomes an ASCII space, and U+FF01 to U+FF5E shift down by 0xFEE0 to U+0021
			// to U+007E, so U+FF21 becomes 'A'.
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}
}
