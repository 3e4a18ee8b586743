/*
 * HistoryDestAdapter inflates layoutId and applies the children in list order. The list starts
 * empty rather than null.
 */
package com.uu.uunavi.ui.item;

import java.util.ArrayList;

/**
 * 列表项：所用布局及其各子视图的内容
 */
public class DestListItem {
	public int layoutId;
	public ArrayList<DestListChild> children = new ArrayList<DestListChild>();
}
