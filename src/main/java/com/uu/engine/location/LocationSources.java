/*
 * Exposes two provider names: the location SDK's cell provider, and Android's passive provider,
 * which only receives fixes that other requests produced.
 */
package com.uu.engine.location;

import android.location.LocationManager;

import com.solvevel.android.location.SolvevelLocationManager;

/**
 * 定位来源的名字：基站定位的结果、系统缓存的定位（都不带可靠的方向）
 */
public class LocationSources {

	public static final String CELL_PROVIDER = SolvevelLocationManager.UU_CELL_PROVIDER;

	public static final String CACHED_PROVIDER = LocationManager.PASSIVE_PROVIDER;
}
