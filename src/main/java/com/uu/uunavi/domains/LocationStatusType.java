/*
 * Names four location statuses after the LocationInt provider strings, in a fixed order.
 * preciseProvider holds the same value as statusFirst, LocationInt.gpsProvider.
 */
package com.uu.uunavi.domains;

import com.uu.common.beans.LocationInt;

/**
 * 定位状态
 *
 */
public class LocationStatusType {
	public static final String statusFirst = LocationInt.gpsProvider;
	public static final String statusSecond = LocationInt.networkProvider;
	public static final String statusThird = LocationInt.passiveProvider;
	public static final String statusFourth = LocationInt.fusedProvider;
	/** Provider of a precise (satellite) fix. */
	public static final String preciseProvider = LocationInt.gpsProvider;
}
