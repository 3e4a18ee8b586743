package com.uu.uunavi.uicell.traveldialy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of travel-diary notes as the screens show them.
 */
public class DateFormatter {

	/**
	 * A note's time, in milliseconds, as "yyyy-MM-dd HH:mm".
	 */
	public static String format(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
