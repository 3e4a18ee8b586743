/*
 * Read-side view of MapStateStore's package fields, used when the map page returns. The pending
 * flag is shared with that class.
 */
package com.uu.uunavi.uicommon;

/**
 * 读取 {@link MapStateStore} 保存的、待恢复的地图状态
 */
public class PendingMapState {

	public static boolean isPending() {
		return MapStateStore.restorable;
	}

	public static void setPending(boolean value) {
		// Writes the same flag as MapStateStore.setRestorable.
		MapStateStore.restorable = value;
	}

	public static double getScale() {
		return MapStateStore.scale;
	}

	public static int getUpwordMode() {
		return MapStateStore.upwordMode;
	}

	public static byte getCenterMode() {
		return MapStateStore.centerMode;
	}

	public static boolean isFollowLocation() {
		return MapStateStore.follow;
	}

	public static int getLatitude() {
		return MapStateStore.latitude;
	}

	public static int getLongitude() {
		return MapStateStore.longitude;
	}
}
