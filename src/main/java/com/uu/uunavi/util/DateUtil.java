/*
 * Formats dates, clock times and durations as strings, many of them with Chinese unit suffixes for
 * hours, minutes and so on. Every date method builds a new SimpleDateFormat on each call, so no
 * formatter state is shared between calls or threads. The duration methods split a count of
 * seconds, minutes or milliseconds with integer division and remainder, then join the parts that
 * are present. Unless a TimeZone is passed in, the default zone is used, and formatSmartTime
 * measures its input against the local start of today.
 */
package com.uu.uunavi.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	/**
	 * clear() resets every field first, so the result is midnight on January 1 of that year in the
	 * default zone, not today's date moved to that year.
	 */
	public static Date yearToDate(int year) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Calendar.YEAR, year);
		return cal.getTime();
	}

	/**
	 * Leftover seconds are dropped. For example, 3725 gives h=1 and m=2, which produces "1小时2分钟".
	 */
	public static String formatDurationSeconds(int durationSeconds) {
		int h = durationSeconds / 3600;
		int m = (durationSeconds % 3600) / 60;
		// A duration under a minute, such as 45 seconds, is shown as one minute instead of zero.
		if (h == 0 && m == 0) {
			m = 1;
		}
		String result = new String();
		if (h > 0) {
			result += (h + "小时");
		}
		result += (m + "分钟");
		return result;
	}

	/**
	 * The minute count arrives as text, and a non-numeric string throws NumberFormatException. For
	 * example, 125 gives "2小时5分钟" and 120 gives "2小时". An input of 0 gives "0分钟", because the hour
	 * check comes before the minute check.
	 */
	public static String formatMinutesText(String date) {

		int number = Integer.parseInt(date);

		int hour = number / 60;
		int minute = number % 60;

		String strHour = hour + "小时";
		String strMinute = minute + "分钟";

		if (hour == 0) {
			return strMinute;
		}

		if (minute == 0) {
			return strHour;
		}
		return strHour + strMinute;
	}

	/**
	 * This pattern has two spaces between the date and the time; formatDateTimeSeconds uses one.
	 */
	public static String formatDateTime(long timeMillis) {
		return (new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")).format(new Date(
				timeMillis));
	}

	/**
	 * Measures from fromMillis up to untilMillis. A negative span returns an empty string and a
	 * span of zero returns "0分".
	 */
	public static String formatTimeSpan(long untilMillis, long fromMillis,
			boolean longFormat) {
		long timeSpan = untilMillis - fromMillis;
		if (timeSpan < 0) {
			return "";
		}
		if (timeSpan == 0) {
			return "0分";
		}
		// The sub-second remainder is dropped. For example, 90061000 ms becomes 90061 s, which
		// splits into 1 day, 1 hour, 1 minute and 1 second.
		long tsSeconds = timeSpan / 1000;
		long days = tsSeconds / (24 * 3600);
		long hours = (tsSeconds % (24 * 3600)) / 3600;
		long minutes = (tsSeconds % 3600) / 60;
		long seconds = (tsSeconds % 60);

		String span = "";
		// Only nonzero parts are added, and seconds are zero-padded, so the example above gives
		// "1天1小时1分01秒". A span under one second gives an empty string here, because every part is
		// zero.
		if (longFormat) {
			span += ((days > 0) ? (days + "天") : "");
			span += ((hours > 0) ? (hours + "小时") : "");
			span += ((minutes > 0) ? (minutes + "分") : "");
			span += ((seconds > 0) ? (String.format("%02d", seconds) + "秒")
					: "");
		} else {
			// The short form leaves out seconds, so any span under a minute, including one of a
			// few milliseconds, becomes "1分".
			if (tsSeconds < 60) {
				span = "1分";
			} else {
				span += ((days > 0) ? (days + "天") : "");
				span += ((hours > 0) ? (hours + "小时") : "");
				span += ((minutes > 0) ? (minutes + "分") : "");
			}
		}
		return span;
	}

	public static String formatDateMinute(long timeMillis) {
		return (new SimpleDateFormat("yyyy-MM-dd HH:mm"))
				.format(new Date(timeMillis));
	}

	public static String formatTimeSeconds(long timeMillis) {
		return (new SimpleDateFormat("HH:mm:ss")).format(new Date(timeMillis));
	}

	public static String formatTimeMinute(long timeMillis) {
		return (new SimpleDateFormat("HH:mm")).format(new Date(timeMillis));
	}

	public static String formatDateTimeSeconds(long timeMillis) {
		return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
				.format(new Date(timeMillis));
	}

	public static String formatTimeDate(long timeMillis) {
		return (new SimpleDateFormat("HH:mm yyyy-MM-dd")).format(new Date(
				timeMillis));
	}

	public static String formatTimeSecondsDate(long timeMillis) {
		return (new SimpleDateFormat("HH:mm:ss yyyy-MM-dd")).format(new Date(
				timeMillis));
	}

	public static String formatDate(long timeMillis) {
		return (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(timeMillis));
	}

	/**
	 * Hours do not wrap at 24. For example, 605 gives "10:05" and 1500 gives "25:00".
	 */
	public static String formatMinutesClock(int minutes) {

		int hour = minutes / 60;
		int Minute = minutes % 60;
		String sHour = String.format("%02d", hour);
		String sMinute = String.format("%02d", Minute);

		return sHour + ":" + sMinute;
	}

	public static String formatDateInZone(long timeMillis, TimeZone timeZone) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(timeMillis);
		// The zone is set before formatting, so the calendar date is the one in that zone rather
		// than the device zone.
		format.setTimeZone(timeZone);
		return format.format(date);
	}

	public static TimeZone getShanghaiTimeZone() {
		return TimeZone.getTimeZone("Asia/Shanghai");
	}

	/**
	 * Month and day are not padded, so March 5 shows as 3月5日.
	 */
	public static String formatChineseDate(Date date) {
		return (new SimpleDateFormat("yyyy年M月d日")).format(date);
	}

	public static String formatChineseDateInZone(Date date, TimeZone timeZone) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
		format.setTimeZone(timeZone);
		return format.format(date);
	}

	public static String formatSmartTime(long timeMillis) {
		SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat format2 = new SimpleDateFormat("M月d日  HH:mm");

		Date now = new Date();
		// The deprecated Date constructor builds local midnight at the start of today, which both
		// range checks use.
		Date todayStartTime = new Date(now.getYear(), now.getMonth(),
				now.getDate(), 0, 0, 0);
		// Any time from today's midnight up to 24 hours after it shows only the clock time. This
		// includes future times later today.
		if (timeMillis - todayStartTime.getTime() >= 0
				&& timeMillis - todayStartTime.getTime() <= 24 * 3600 * 1000) {
			return format1.format(new Date(timeMillis));
		} else if (todayStartTime.getTime() - timeMillis >= 0
				&& todayStartTime.getTime() - timeMillis <= 24 * 3600 * 1000) {
			// Times from the previous 24 hours before today's midnight get the "昨天" prefix.
			return "昨天 " + format1.format(new Date(timeMillis));
		}
		// Any other time shows month, day and time, with two spaces before the time.
		return "" + format2.format(new Date(timeMillis));
	}
}
