/*
 * Wraps one list of GroupItem; getItems returns the list itself, so callers change it in place.
 */
package com.uu.model;

import java.util.ArrayList;

/**
 * 标记点的分组，按类型排列
 */
public class GroupList {

	private final ArrayList<GroupItem> items = new ArrayList<GroupItem>();

	public ArrayList getItems() {
		return items;
	}
}
