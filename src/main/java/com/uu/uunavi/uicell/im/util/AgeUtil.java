/*
 * Static helpers for the people-around list: age from a dash-separated birthday, relation text,
 * how long ago a position was updated, a clock format, and a check of the location providers. Each
 * reads the clock or system service at call time and keeps no state.
 */
package com.uu.uunavi.uicell.im.util;

import android.content.Context;
import android.location.LocationManager;

import com.uu.engine.user.im.bean.vo.User;

import java.util.Calendar;

/**
 * 由生日（如 "1980-01-01"、"1980-1-1"）算年龄；附近的人列表上的关系、位置更新时间，以及定位是否打开
 */
public class AgeUtil {

	/**
	 * 周岁；生日为空或读不出时为 0
	 */
	public static int calculateAge(String birthday) {
		if (birthday == null) {
			return 0;
		}
		// At least three dash parts are needed; extra parts are ignored, so "1980-01-01-x" still
		// parses.
		String[] parts = birthday.trim().split("-");
		if (parts.length < 3) {
			return 0;
		}
		int year, month, day;
		try {
			// Each part is trimmed, so " 1980 - 1 - 1" parses; any non-numeric part gives 0.
			year = Integer.parseInt(parts[0].trim());
			month = Integer.parseInt(parts[1].trim());
			day = Integer.parseInt(parts[2].trim());
		} catch (NumberFormatException e) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		int nowMonth = now.get(Calendar.MONTH) + 1;
		// Birthday not yet reached this year: e.g. current month 3 and birth month 6 lowers the
		// year difference by one.
		if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
			age--;
		}
		// A future birth year gives a negative difference, which is clamped to 0.
		return age < 0 ? 0 : age;
	}

	public static int getAge(String birthday) {
		return calculateAge(birthday);
	}

	/** 定位（GPS 或网络）是否打开 */
	public static boolean isLocationEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return false;
		}
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/** 和我的关系：悠密优先于邻友；都不是时为空串 */
	public static String getRelationText(User user) {
		// The confidant role is tested first, so a user with both roles shows 悠密.
		if (user.getConfidantsRole() != null) {
			return "悠密";
		}
		if (user.getFreindRole() != null) {
			return "邻友";
		}
		return "";
	}

	/**
	 * 位置更新时间（秒）离现在多久：不到1分钟为“刚刚”，再是“N分钟前”“N小时前”“N天前”
	 */
	public static String formatUpdateTime(double updatedSeconds) {
		// Whole minutes since the update, e.g. 7300 seconds ago gives 121 minutes, shown as
		// "2小时前".
		long minutes = (System.currentTimeMillis() / 1000 - (long) updatedSeconds) / 60;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 60 * 24) {
			return (minutes / 60) + "小时前";
		}
		// Whole days, e.g. 3000 minutes gives "2天前".
		return (minutes / (60 * 24)) + "天前";
	}

	/** 添加记录的时间（秒）：月-日 时:分 */
	public static String formatTime(double seconds) {
		return new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date((long) (seconds * 1000)));
	}
}
