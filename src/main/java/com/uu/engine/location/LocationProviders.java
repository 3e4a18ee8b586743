/*
 * Exposes Android's GPS provider name under the app's own constant.
 */
package com.uu.engine.location;

import android.location.LocationManager;

/**
 * 定位来源的名字：卫星定位
 */
public class LocationProviders {

	public static final String GPS = LocationManager.GPS_PROVIDER;
}
