/*
 * Records a bus-line keyword under the same history type that SearchHistory.addRoute uses.
 */
package com.uu.uunavi.uicommon;

import com.uu.history.NameHistoryManager;

/**
 * 记下公交线路检索的输入（见 {@link NameHistoryManager}）
 */
public class SearchHistoryStore {

	public static void save(String keyword) {
		NameHistoryManager.add(NameHistoryManager.TYPE_BUS_LINE, keyword);
	}
}
