/*
 * Package-visible volatile fields that hold the map state saved on leaving the map page.
 * PendingMapState reads these fields directly and shares the restorable flag with this class. Each
 * field is written on its own, with no step that groups them.
 */
package com.uu.uunavi.uicommon;

/**
 * 离开地图页面时保存的地图状态，回到地图页面时恢复一次（见 {@link PendingMapState}）
 */
public class MapStateStore {

	static volatile int latitude;

	static volatile int longitude;

	/**
	 * Scale starts at 200.0 and follow starts at true; these values are returned until a save
	 * overwrites them.
	 */
	static volatile double scale = 200.0;

	static volatile int upwordMode;

	static volatile byte centerMode;

	static volatile boolean follow = true;

	static volatile int bearing;

	static volatile boolean searchMode;

	static volatile byte mapMode;

	/** 是否有待恢复的状态 */
	static volatile boolean restorable;

	public static void setLatitude(int value) {
		latitude = value;
	}

	public static void setLongitude(int value) {
		longitude = value;
	}

	public static void setScale(double value) {
		scale = value;
	}

	/**
	 * Writes the same field as setScale.
	 */
	public static void saveMapScale(double value) {
		scale = value;
	}

	public static void setUpwordMode(int value) {
		upwordMode = value;
	}

	/**
	 * Writes the same field as setUpwordMode.
	 */
	public static void saveUpwordMode(int value) {
		upwordMode = value;
	}

	/** 上次地图的朝向：1 车头朝上，0 正北朝上 */
	public static int getUpwordMode() {
		return upwordMode;
	}

	public static void setCenterMode(byte value) {
		centerMode = value;
	}

	public static void setFollow(boolean value) {
		follow = value;
	}

	public static void setBearing(int value) {
		bearing = value;
	}

	public static void setSearchMode(boolean value) {
		searchMode = value;
	}

	public static void setMapMode(byte value) {
		mapMode = value;
	}

	public static void setRestorable(boolean value) {
		restorable = value;
	}
}
