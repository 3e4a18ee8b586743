package com.uu.uunavi.uicell.im.util;

import java.util.Calendar;

/**
 * 由生日（如 "1980-01-01"、"1980-1-1"）算年龄
 */
public class AgeUtil {

	/**
	 * 周岁；生日为空或读不出时为 0
	 */
	public static int calculateAge(String birthday) {
		if (birthday == null) {
			return 0;
		}
		String[] parts = birthday.trim().split("-");
		if (parts.length < 3) {
			return 0;
		}
		int year, month, day;
		try {
			year = Integer.parseInt(parts[0].trim());
			month = Integer.parseInt(parts[1].trim());
			day = Integer.parseInt(parts[2].trim());
		} catch (NumberFormatException e) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		int nowMonth = now.get(Calendar.MONTH) + 1;
		if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
			age--;
		}
		return age < 0 ? 0 : age;
	}

	public static int getAge(String birthday) {
		return calculateAge(birthday);
	}
}
