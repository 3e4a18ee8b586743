/*
 * Static helpers that pass sizes and distances on to DensityUtil and handle date text themselves.
 * Each date call builds its own SimpleDateFormat, because instances of that class are not
 * thread-safe.
 */
package com.uu.uunavi.uicommon;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 距离、尺寸、时间与关键字的常用换算
 */
public class CommonGeoUtils {

	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

	public static int dipToPx(Context context, float dip) {
		return DensityUtil.dip2px(context, dip);
	}

	public static int dpToPx(Context context, float dp) {
		return DensityUtil.dip2px(context, dp);
	}

	public static String formatDistance(int length) {
		return DensityUtil.formatDistance(length);
	}

	/**
	 * 两经纬度（度）之间的距离，单位米
	 */
	public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
		return DensityUtil.getDistance(lon1, lat1, lon2, lat2);
	}

	/** 两点（GeoPoint 的 1/3600/2560 度整数坐标）之间的距离，单位米 */
	public static double getDistance(int lon1, int lat1, int lon2, int lat2) {
		return DensityUtil.getDistance(lon1, lat1, lon2, lat2);
	}

	/**
	 * calcDistance is another name for getDistance and gives identical results.
	 */
	public static double calcDistance(double lon1, double lat1, double lon2, double lat2) {
		return DensityUtil.getDistance(lon1, lat1, lon2, lat2);
	}

	/** 两点（GeoPoint 的 1/3600/2560 度整数坐标）之间的距离，单位米 */
	public static double calcDistance(int lon1, int lat1, int lon2, int lat2) {
		return DensityUtil.getDistance(lon1, lat1, lon2, lat2);
	}

	public static String formatDate(long millis, String pattern) {
		// Uses the default time zone and the China locale for the given pattern.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/**
	 * 解析 yyyy-MM-dd HH:mm 格式的时间（如场次时间，后面的秒不计），无法解析时为0
	 */
	public static long parseTime(String time) {
		if (time == null) {
			return 0;
		}
		try {
			// Text after the minutes field is ignored, so trailing seconds still parse; null and
			// unreadable input both return 0.
			return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(time.trim()).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static long parseTimeMillis(String time) {
		return parseTime(time);
	}

	/**
	 * 时长转成 X天X小时X分钟（按绝对值）
	 */
	public static String formatDuration(long millis) {
		// Works in whole minutes of the absolute value; leftover seconds are dropped.
		long minutes = Math.abs(millis) / 60000;
		long days = minutes / (24 * 60);
		long hours = minutes % (24 * 60) / 60;
		long mins = minutes % 60;
		StringBuilder sb = new StringBuilder();
		// Days and hours appear only when nonzero, while minutes always appear: 90,061,000 ms is
		// 1501 minutes and gives 1天1小时1分钟, and 59,999 ms gives 0分钟.
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (hours > 0) {
			sb.append(hours).append("小时");
		}
		sb.append(mins).append("分钟");
		return sb.toString();
	}
}
