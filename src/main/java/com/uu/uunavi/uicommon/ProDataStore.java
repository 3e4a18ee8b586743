/*
 * Keeps a volatile screen-on flag, and writes the map centre saved in MapCenterStore to private
 * shared preferences.
 */
package com.uu.uunavi.uicommon;

import android.content.Context;
import android.content.SharedPreferences;

import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 导航期间的数据：屏幕是否亮着，以及离开时保存的地图中心
 */
public class ProDataStore {

	private static final String PREFS = "cell_pro_data";

	private static volatile boolean screenOn = true;

	public static boolean isScreenOn() {
		return screenOn;
	}

	public static void setScreenOn(boolean value) {
		screenOn = value;
	}

	/**
	 * 保存地图中心，下次启动时用
	 */
	public static void save() {
		Context ctx = GlobalApplication.appContext;
		com.solvevel.android.util.GeoPoint center = MapCenterStore.get();
		// Nothing is written without a context, or before any centre has been stored in
		// MapCenterStore.
		if (ctx == null || center == null) {
			return;
		}
		SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.putInt("center_lat", center.latitude);
		editor.putInt("center_lon", center.longitude);
		// apply writes to disk in the background, so save returns without waiting.
		editor.apply();
	}
}
