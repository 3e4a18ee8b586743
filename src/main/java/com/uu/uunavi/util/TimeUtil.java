/*
 * Formats timestamps for display and compares the current time with sunrise and sunset, all in the
 * device's default time zone.
 */
package com.uu.uunavi.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	
	/** 2000年1月1日 0:00 の日付取得 */
	public static Date getDate2000() {
		Calendar c = Calendar.getInstance();   
		// clear resets every field, including hour and millisecond, so setting only the year
		// yields 1 January 2000 at 00:00:00.000 local time.
		c.clear();
		c.set(Calendar.YEAR, 2000);
		return c.getTime();
	}
	
	
	/** タイムスタンプをフォーマットし文字列へ変換 */
	public static String formatDateTime(long timeStamp) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(timeStamp));
	}
	
	
	/** タイムスタンプを日付+時間にフォーマット */
	public static String formatRelativeTime(long timestamp) {
		SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdfFull = new SimpleDateFormat("M月d日  HH:mm");
		
		Date date = new Date();
		
		// Builds today's local midnight from the deprecated year, month and day getters.
		Date today = new Date(date.getYear(), date.getMonth(), date.getDate(), 0, 0, 0);
		
		long longToday = today.getTime();
		// Both windows are inclusive, so exactly midnight counts as today. Example with midnight
		// T: T plus 9h30m gives "09:30", T minus 2h gives "昨天 22:00", and anything more than a day
		// away in either direction uses the month-day pattern.
		if(timestamp - longToday >= 0 && timestamp - longToday <= 24 * 3600 * 1000) {
			return sdfTime.format(new Date(timestamp));
		} else if(longToday - timestamp >= 0 && longToday - timestamp <= 24 * 3600 * 1000) {
			return "昨天 " + sdfTime.format(new Date(timestamp));
		}
		return "" + sdfFull.format(new Date(timestamp));
		
	}
	
	/** A forecast day's label, e.g. "12月15日 周二". */
	public static String formatDayLabel(long timeStamp) {
		return new SimpleDateFormat("M月d日 EEE", java.util.Locale.CHINA).format(new Date(timeStamp));
	}

	/**
	 * Whether the current local time lies outside the day from sunrise to sunset, both given as
	 * "HH:mm" (e.g. "07:28" and "16:53"); times that do not parse count as day.
	 */
	public static boolean isNightTime(String sunrise, String sunset) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			// The current time is formatted and re-parsed through "HH:mm", so all three values
			// become minutes since midnight. Example: sunrise "07:28" is 448, sunset "16:53" is
			// 1013, and 17:00 is 1020, at or past sunset, so the result is true. A null argument
			// throws and lands in the catch, counting as day.
			int now = minuteOfDay(sdf.parse(sdf.format(new Date())));
			return now < minuteOfDay(sdf.parse(sunrise.trim())) || now >= minuteOfDay(sdf.parse(sunset.trim()));
		} catch (Exception e) {
			return false;
		}
	}

	private static int minuteOfDay(Date time) {
		// Uses the deprecated local-time getters, so a parsed "HH:mm" Date maps to hours * 60 +
		// minutes.
		return time.getHours() * 60 + time.getMinutes();
	}
	
	public static class CalendarUtil {
		
		private static long cachedStart = 0;
		private static long cachedEnd = 0;

	}

}
