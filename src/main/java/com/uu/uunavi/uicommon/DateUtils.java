/*
 * Time checks against the system clock and the default time zone.
 */
package com.uu.uunavi.uicommon;

import java.util.Calendar;

/**
 * 日期判断
 */
public class DateUtils {

	/**
	 * 时间（毫秒）是否已经过去
	 */
	public static boolean isOverdue(long millis) {
		return millis < System.currentTimeMillis();
	}

	/**
	 * 时间（毫秒）是否在今天
	 */
	public static boolean isToday(long millis) {
		Calendar now = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(millis);
		// Compares calendar year and day of year, so local midnight is the boundary.
		return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
	}
}
