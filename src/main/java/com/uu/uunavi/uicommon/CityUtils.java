/*
 * Returns the current city's name from the account session's current city.
 */
package com.uu.uunavi.uicommon;

import com.uu.lib.common.AccountSession;

/**
 * 所在城市的名称
 */
public class CityUtils {

	public static String getLocationName() {
		return AccountSession.getCurrentCity().getCityName();
	}
}
