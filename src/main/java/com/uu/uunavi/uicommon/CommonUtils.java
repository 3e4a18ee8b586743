/*
 * Group-buy helpers; every method except formatNumber forwards to DensityUtil.
 */
package com.uu.uunavi.uicommon;

import android.content.Context;

import java.text.DecimalFormat;

/**
 * 团购模块用到的尺寸、距离、数字与城市代码换算
 */
public class CommonUtils {

	public static int dipToPx(Context context, float dip) {
		return DensityUtil.dip2px(context, dip);
	}

	public static String formatDistance(int length) {
		return DensityUtil.formatDistance(length);
	}

	/** 两点（GeoPoint 的 1/3600/2560 度整数坐标）之间的距离，单位米 */
	public static double getDistance(int lon1, int lat1, int lon2, int lat2) {
		return DensityUtil.getDistance(lon1, lat1, lon2, lat2);
	}

	/**
	 * 数字去掉多余的小数位：12.0 显示为 12，8.5 显示为 8.5
	 */
	public static String formatNumber(double number) {
		// Keeps up to two decimals and drops trailing zeros, so 3.14159 gives "3.14".
		return new DecimalFormat("0.##").format(number);
	}

	/**
	 * 所在城市的代码
	 */
	public static int getParentCode(int code) {
		// Drops the last two digits, so 110105 becomes 110100.
		return DensityUtil.toCityCode(code);
	}
}
