/*
 * Slot-keyed store of route queries, with a separate updated flag for each slot, all under the
 * class lock.
 */
package com.uu.uunavi.uicommon;

import com.uu.lib.query.model.RouteQuery;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择页面选好的城市（或地点），按槽位交给打开它的页面：1 为公交查询的城市，3 为出生地。
 * 放入时标记为“已更新”，读取的页面处理后清除标记
 */
public class QueryStore {

	private static final Map<Integer, RouteQuery> queries = new HashMap<Integer, RouteQuery>();

	private static final Map<Integer, Boolean> updated = new HashMap<Integer, Boolean>();

	public static synchronized void setQuery(int slot, RouteQuery query) {
		queries.put(slot, query);
		// Each put sets the flag, so isUpdated reports it until the reader resets it with
		// setUpdated(slot, false).
		updated.put(slot, Boolean.TRUE);
	}

	public static synchronized boolean hasQuery(int slot) {
		// Storing null in a slot makes hasQuery false even though the updated flag is set.
		return queries.get(slot) != null;
	}

	public static synchronized RouteQuery getQuery(int slot) {
		return queries.get(slot);
	}

	public static synchronized boolean isUpdated(int slot) {
		Boolean value = updated.get(slot);
		// The null check comes first because unboxing a missing value would throw; unknown slots
		// read as not updated.
		return value != null && value;
	}

	public static synchronized void setUpdated(int slot, boolean value) {
		updated.put(slot, value);
	}
}
