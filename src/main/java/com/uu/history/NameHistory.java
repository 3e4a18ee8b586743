/*
 * Wraps a list of names, in the given order, as history items that have only the name set;
 * getCount and size both give the item count.
 */
package com.uu.history;

import com.uu.data.NameHistoryColl;

import java.util.List;

/**
 * 某一类输入历史，最近的在前
 */
public class NameHistory implements NameHistoryColl {

	private final NameHistoryItem[] items;

	NameHistory(List<String> names) {
		items = new NameHistoryItem[names.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = new NameHistoryItem();
			items[i].setName(names.get(i));
		}
	}

	public NameHistoryItem[] getItems() {
		return items;
	}

	public int getCount() {
		return items.length;
	}

	public int size() {
		return items.length;
	}
}
