/*
 * HistoryDestAdapter finds viewId in a row and sets its visibility. It uses the text only when
 * that view is a TextView.
 */
package com.uu.uunavi.ui.item;

/**
 * 列表项中一个子视图的内容：视图id、可见性与文字
 */
public class DestListChild {
	public int viewId;
	public int visibility;
	public String text;
}
