/*
 * Reads and writes one type of input history through NameHistoryManager: getHistory copies each
 * stored name, in stored order, into a HistoryItem and wraps the array in a RouteResult, while
 * saveHistory passes the name straight on.
 */
package com.uu.data;

import com.uu.history.NameHistory;
import com.uu.history.NameHistoryItem;
import com.uu.history.NameHistoryManager;

/**
 * 输入历史的读写，与 {@link NameHistoryManager} 是同一份数据、同样的类型
 * （2 地点名称，8 公交线路，16 公交站）
 */
public class DataManager {

	public static RouteResult getHistory(int type) {
		NameHistory history = NameHistoryManager.load(type);
		NameHistoryItem[] names = history.getItems();
		HistoryItem[] items = new HistoryItem[names.length];
		for (int i = 0; i < names.length; i++) {
			items[i] = new HistoryItem(names[i].getName());
		}
		return new RouteResult(items);
	}

	public static void saveHistory(int type, String name) {
		NameHistoryManager.add(type, name);
	}
}
