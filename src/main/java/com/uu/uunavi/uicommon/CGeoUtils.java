/*
 * Thin wrappers that forward every call to DensityUtil, so any change to rounding or distance
 * formulas belongs there.
 */
package com.uu.uunavi.uicommon;

import android.content.Context;

/**
 * 电影模块用到的尺寸与距离换算
 */
public class CGeoUtils {

	public static int dipToPx(Context context, float dip) {
		return DensityUtil.dip2px(context, dip);
	}

	public static int toPixels(Context context, int dip) {
		return DensityUtil.dip2px(context, dip);
	}

	public static String formatDistance(int length) {
		return DensityUtil.formatDistance(length);
	}

	/**
	 * The degree overload uses the spherical formula; the int overload below goes through
	 * GEOHelper instead.
	 */
	public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
		return DensityUtil.getDistance(lon1, lat1, lon2, lat2);
	}

	/** 两点（GeoPoint 的 1/3600/2560 度整数坐标）之间的距离，单位米 */
	public static double getDistance(int lon1, int lat1, int lon2, int lat2) {
		return DensityUtil.getDistance(lon1, lat1, lon2, lat2);
	}
}
