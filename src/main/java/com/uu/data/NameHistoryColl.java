/*
 * Read-only view of one history type's items and their count.
 */
package com.uu.data;

import com.uu.history.NameHistoryItem;

/**
 * 一类输入历史的条目，最近的在前
 */
public interface NameHistoryColl {

	int getCount();

	NameHistoryItem[] getItems();
}
