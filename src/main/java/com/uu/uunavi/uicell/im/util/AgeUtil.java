package com.uu.uunavi.uicell.im.util;

import java.util.Calendar;

/**
 * Age of a user from the birthday string of the profile, "yyyy-MM-dd" (month and day may have one
 * digit).
 */
public class AgeUtil {

	/**
	 * Whole years from the birthday to today; 0 for a birthday that is empty, unreadable or in the
	 * future.
	 */
	public static int calculateAge(String birthday) {
		if (birthday == null) {
			return 0;
		}
		String[] parts = birthday.trim().split("-");
		if (parts.length < 3) {
			return 0;
		}
		int year;
		int month;
		int day;
		try {
			year = Integer.parseInt(parts[0].trim());
			month = Integer.parseInt(parts[1].trim());
			day = Integer.parseInt(parts[2].trim());
		} catch (NumberFormatException e) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		int thisMonth = now.get(Calendar.MONTH) + 1;
		// The birthday has not come yet this year.
		if (thisMonth < month || (thisMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
			age--;
		}
		return age < 0 ? 0 : age;
	}

	public static int getAge(String birthday) {
		return calculateAge(birthday);
	}
}
