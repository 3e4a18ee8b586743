/*
 * Carries a stop list and the selected index, under the class lock, between the stop list page and
 * the map page. The list is a raw List, so its element type is not fixed here.
 */
package com.uu.uunavi.uicommon;

import java.util.List;

/**
 * 公交站列表与地图页面之间传递的站点，以及选中的序号
 */
public class StationListHolder {

	private static List stations;

	/**
	 * -1 means no stop is selected.
	 */
	private static int selectedIndex = -1;

	public static synchronized List getStations() {
		return stations;
	}

	public static synchronized void setStations(List value) {
		stations = value;
	}

	public static synchronized int getSelectedIndex() {
		return selectedIndex;
	}

	public static synchronized void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	/**
	 * Clearing sets the list to null and the index to -1 under one lock, so no reader sees only
	 * half of the reset.
	 */
	public static synchronized void clear() {
		stations = null;
		selectedIndex = -1;
	}
}
