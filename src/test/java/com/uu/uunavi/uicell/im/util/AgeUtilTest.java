/*
 * Checks age from birthday strings built relative to today, and the 0 returned for unreadable or
 * future input.
 */
package com.uu.uunavi.uicell.im.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import org.junit.Test;

public class AgeUtilTest {

	/**
	 * Shifts today by the years and days given, then formats year-month-day without zero padding,
	 * so month 3 day 5 ends in -3-5.
	 */
	private static String birthday(int yearsAgo, int daysFromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -yearsAgo);
		c.add(Calendar.DAY_OF_MONTH, daysFromToday);
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	/** A profile's age counts whole years, one less until this year's birthday comes. */
	@Test
	public void ageCountsWholeYears() {
		assertEquals(30, AgeUtil.calculateAge(birthday(30, 0)));
		assertEquals(30, AgeUtil.calculateAge(birthday(30, -1)));
		// Thirty years back but one day after today, the birthday has not yet come this year, so
		// the age is 29.
		assertEquals(29, AgeUtil.calculateAge(birthday(30, 1)));
	}

	@Test
	public void unreadableOrFutureBirthdayGivesZero() {
		assertEquals(0, AgeUtil.calculateAge(null));
		assertEquals(0, AgeUtil.calculateAge("1990"));
		assertEquals(0, AgeUtil.calculateAge("19x0-01-01"));
		assertEquals(0, AgeUtil.calculateAge(birthday(-2, 0)));
	}
}
