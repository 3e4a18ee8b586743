/*
 * Reports whether location is on by asking the system LocationManager about its GPS and network
 * providers; when there is no LocationManager it reports false.
 */
package com.uu.uunavi.uicell.im.share;

import android.content.Context;
import android.location.LocationManager;

/**
 * 手机的定位开关
 */
public class GpsUtil {

	/** GPS 或网络定位有一个开着 */
	public static boolean isGpsEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return false;
		}
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
