package com.uu.uunavi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display text of a point in time.
 */
public class TimeFormatter {

	/**
	 * Milliseconds since 1970 as "yyyy-MM-dd HH:mm" in the device's time zone.
	 */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
