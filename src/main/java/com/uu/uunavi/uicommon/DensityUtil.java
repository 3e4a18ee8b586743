/*
 * Static helpers that the other utility classes in this package forward to, covering pixel
 * conversion, distance maths and formatting, date and keyword text, and administrative code
 * arithmetic. Nothing is cached; each call reads resources or builds its formatter anew.
 */
package com.uu.uunavi.uicommon;

import android.content.Context;

import com.uu.common.geometry.GEOHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 屏幕密度换算与界面上常用的文字格式化
 */
public class DensityUtil {

	/**
	 * Sphere radius in meters, used by the degree-based distance.
	 */
	private static final double EARTH_RADIUS = 6378137;

	/**
	 * dip转像素
	 */
	public static int dip2px(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel, so 3dip at
		// density 1.5 gives 5px.
		return (int) (dip * scale + 0.5f);
	}

	public static int dipToPx(Context context, float dip) {
		return dip2px(context, dip);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int toPixels(Context context, float dp) {
		return dip2px(context, dp);
	}

	/**
	 * 获取状态栏高度，取不到时为0
	 */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			return context.getResources().getDimensionPixelSize(id);
		}
		return 0;
	}

	/**
	 * 将距离（米）转成带有单位的距离 10m 990m 1.1km 9999km
	 */
	public static String formatDistance(int length) {
		// Values under 10, negatives included, print as raw meters.
		if (length < 10) {
			return length + "m";
		}
		if (length < 1000) {
			// Rounds to the nearest 10m: 994 gives 990m, while 996 rounds to 1000 and prints as
			// 1km.
			int round = Math.round(length / 10.0f) * 10;
			return round == 1000 ? "1km" : round + "m";
		}
		if (length < 100000) {
			// Truncates to hundreds first, so any value from 1000 to 1099 prints as 1km with no
			// decimal.
			if (length / 100 * 100 % 1000 == 0) {
				return length / 1000 + "km";
			}
			// Otherwise one decimal is kept, rounding half up: 1100 gives 1.1km, and 1999 rounds
			// to 2.0, which the next line prints as 2km.
			float km = new BigDecimal(length / 1000.0f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			return km * 10.0f % 10.0f == 0.0f ? (int) km + "km" : km + "km";
		}
		// From 100km up, whole kilometers are shown, capped at 9999; 150,000 gives 150km.
		int km = Math.round(length / 1000.0f);
		return (km > 9999 ? 9999 : km) + "km";
	}

	/**
	 * 剩余距离文字，同 {@link #formatDistance(int)}，负值按0显示
	 */
	public static String formatDistanceText(int length) {
		return formatDistance(length < 0 ? 0 : length);
	}

	/**
	 * 两经纬度（度）之间的球面距离，单位米
	 */
	public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}

	/**
	 * 两点（1/3600/2560度为单位的整数坐标）之间的距离，单位米
	 */
	public static double getDistance(int lon1, int lat1, int lon2, int lat2) {
		return GEOHelper.distance(lon1, lat1, lon2, lat2);
	}

	/**
	 * 价格，整数时不带小数
	 */
	public static String formatPrice(double price) {
		return new DecimalFormat("0.##").format(price);
	}

	public static String formatNumber(double value) {
		return formatPrice(value);
	}

	/**
	 * 日期换一种写法，如 "2014-05-01 12:00:00" 从 yyyy-MM-dd HH:mm:ss 换成 yyyy-MM-dd；读不出时原样返回
	 */
	public static String formatDate(String date, String fromPattern, String toPattern) {
		if (date == null) {
			return "";
		}
		try {
			return new SimpleDateFormat(toPattern, Locale.CHINA).format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date));
		} catch (java.text.ParseException e) {
			// Unparseable input comes back unchanged, and null gives the empty string.
			return date;
		}
	}

	/**
	 * 速度（公里/小时）
	 */
	public static String formatSpeed(long speed) {
		return String.valueOf(speed < 0 ? 0 : speed);
	}

	/**
	 * 毫秒时间转成 yyyy-MM-dd HH:mm
	 */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	/**
	 * 高亮用的关键字：去掉首尾空白与正则的特殊字符
	 */
	public static String formatKeyword(String keyword) {
		if (keyword == null) {
			return "";
		}
		// Removes backslash, square brackets, parentheses, braces and the characters . * + ? ^ $ |
		// so the keyword can be matched literally.
		return keyword.trim().replaceAll("[\\\\\\[\\](){}.*+?^$|]", "");
	}

	public static int getKeywordLength(String keyword) {
		return keyword == null ? 0 : keyword.length();
	}

	/**
	 * 只留下字母、数字、汉字和括号，其余字符去掉
	 */
	public static String filterKeyword(String keyword) {
		if (keyword == null) {
			return "";
		}
		// Keeps ASCII letters and digits, the CJK range 4e00 to 9fa5, and both ASCII and
		// full-width parentheses.
		return keyword.replaceAll("[^0-9a-zA-Z\u4e00-\u9fa5()（）]", "").trim();
	}

	/**
	 * 提示文字加上括号
	 */
	public static String formatHint(String hint) {
		return hint == null ? "" : "(" + hint + ")";
	}

	/**
	 * 密码只能由字母、数字和下划线组成
	 */
	public static boolean isValidPassword(String password) {
		// An empty string fails, because the pattern needs at least one character.
		return password != null && password.matches("[0-9a-zA-Z_]+");
	}

	/**
	 * 区县代码转成所在城市代码（6位行政区划代码，后两位为区县）
	 */
	public static int toCityCode(int code) {
		return code / 100 * 100;
	}

	/**
	 * 上一级代码：区县转成城市，城市转成省
	 */
	public static int toParentCityCode(int code) {
		// A nonzero last pair marks a county, so 110105 gives 110100; otherwise the middle pair is
		// cleared too, so 110100 gives 110000.
		if (code % 100 != 0) {
			return code / 100 * 100;
		}
		return code / 10000 * 10000;
	}

	public static boolean isSameCity(int code1, int code2) {
		// Compares the codes after dropping the last two digits, so two counties of one city
		// match.
		return toCityCode(code1) == toCityCode(code2);
	}
}
