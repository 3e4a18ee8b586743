/*
 * Pure forwarding to DensityUtil. calcDistance and the double getDistance give identical results
 * from the spherical formula, while the int getDistance uses GEOHelper.
 */
package com.uu.uunavi.uicommon;

/**
 * 距离计算与显示
 */
public class DistanceUtil {

	public static String formatDistance(int length) {
		return DensityUtil.formatDistance(length);
	}

	public static double calcDistance(double lon1, double lat1, double lon2, double lat2) {
		return DensityUtil.getDistance(lon1, lat1, lon2, lat2);
	}

	/**
	 * 两点（度 × 3600 × 2560 的整数坐标）之间的距离，单位米
	 */
	public static double getDistance(int lon1, int lat1, int lon2, int lat2) {
		return DensityUtil.getDistance(lon1, lat1, lon2, lat2);
	}

	public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
		return DensityUtil.getDistance(lon1, lat1, lon2, lat2);
	}
}
