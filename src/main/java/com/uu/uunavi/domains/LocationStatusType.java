package com.uu.uunavi.domains;

import com.uu.common.beans.LocationInt;

/**
 * 定位状态
 *
 */
public class LocationStatusType {
	/**
	 * Each constant mirrors a LocationInt status, so the two classes stay equal by value.
	 */
	public static final String statusFirst = LocationInt.statusFirst;
	public static final String statusSecond = LocationInt.statusSecond;
	public static final String statusThird = LocationInt.statusThird;
	public static final String statusFourth = LocationInt.statusFourth;
	/** Provider of a precise (satellite) fix. */
	public static final String preciseProvider = LocationInt.statusFirst;
}
