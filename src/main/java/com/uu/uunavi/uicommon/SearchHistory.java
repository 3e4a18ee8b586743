/*
 * Records search input in NameHistoryManager, each kind under its own type constant. addRecord
 * uses the place-name type, addRoute uses the bus-line type and addStation uses the bus-station
 * type.
 */
package com.uu.uunavi.uicommon;

import com.uu.history.NameHistoryManager;

/**
 * 记下检索输入（见 {@link NameHistoryManager}）：周边分类与名称、公交线路、公交站
 */
public class SearchHistory {

	public static void addRecord(String name) {
		NameHistoryManager.add(NameHistoryManager.TYPE_PLACE_NAME, name);
	}

	public static void addRoute(String name) {
		NameHistoryManager.add(NameHistoryManager.TYPE_BUS_LINE, name);
	}

	public static void addStation(String name) {
		NameHistoryManager.add(NameHistoryManager.TYPE_BUS_STATION, name);
	}
}
