/*
 * Holds drive flags in volatile static fields, each read and written on its own without locking.
 * Location updates enter through updateLocation, which keeps the raw Location and then passes it
 * to LocationProvider and GuideManager, in that order. setLastLocation and onEnterForeground both
 * route through updateLocation.
 */
package com.uu.lib.map;

import android.location.Location;

import com.uu.engine.guide.control.GuideManager;
import com.uu.lib.location.LocationProvider;

/**
 * 驾车状态：定位更新、前后台切换、屏幕常亮与驾车模式
 */
public class DriveController {

	private static volatile short mode;

	private static volatile short state;

	private static volatile boolean screenOn;

	private static volatile boolean background;

	private static volatile Location lastLocation;

	/**
	 * 新的定位结果，送给 {@link LocationProvider} 和导航（{@link GuideManager}）
	 */
	public static void updateLocation(Location location) {
		// Null is dropped here, so a foreground call without a fix only clears the background flag
		// and leaves the stored location and the downstream receivers untouched.
		if (location == null) {
			return;
		}
		// The raw Location is stored before the others are told, so on the same thread
		// getLastLocation already returns it while they handle the change.
		lastLocation = location;
		LocationProvider.update(location);
		GuideManager.onLocationChanged(location);
	}

	public static void setLastLocation(Location location) {
		updateLocation(location);
	}

	public static Location getLastLocation() {
		return lastLocation;
	}

	public static void onEnterBackground() {
		background = true;
	}

	/**
	 * 回到前台，有定位结果时一并更新
	 */
	public static void onEnterForeground(Location location) {
		background = false;
		updateLocation(location);
	}

	public static boolean isBackground() {
		return background;
	}

	public static void setMode(short value) {
		mode = value;
	}

	public static short getMode() {
		return mode;
	}

	public static void setState(short value) {
		state = value;
	}

	public static short getState() {
		return state;
	}

	public static void setScreenOn(boolean value) {
		screenOn = value;
	}

	public static boolean isScreenOn() {
		return screenOn;
	}
}
