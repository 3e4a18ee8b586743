/*
 * Holds DataManager's HistoryItem array as given; getCount returns that array's length, so the
 * array must not be null.
 */
package com.uu.data;

/**
 * 某一类输入历史，最近的在前（见 {@link DataManager}）
 */
public class RouteResult {

	private final HistoryItem[] items;

	RouteResult(HistoryItem[] items) {
		this.items = items;
	}

	public HistoryItem[] getItems() {
		return items;
	}

	public int getCount() {
		return items.length;
	}
}
