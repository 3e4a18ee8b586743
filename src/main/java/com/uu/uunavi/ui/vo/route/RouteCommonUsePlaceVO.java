/*
 * Holds one row of the common-place selection list: its key, label, rank, height, radius, delay,
 * mode, summary, title, sort order, icon resource, checked flag, level and count. All values are
 * stored and returned through plain accessors. Nothing here sorts by sortOrder or rank or
 * validates iconRes.
 */
package com.uu.uunavi.ui.vo.route;

/**
 * 常用地点选择ListItem
 */

public class RouteCommonUsePlaceVO {
	private String name;
	private String label;
    //优先级
	private int rank;
	private int height;
	private int radius;
	private int delay;
    //模式
	private int mode;
	//简介
	private String summary;
	//标题
	private String title;
	//排序
	private int sortOrder;
	//icon图片资源
	private int iconRes;
	//标记是否选中
	private boolean checked;
	//等级
	private int level;
	//数量
	private int count = 0;
	
	public final boolean isChecked() {
		return checked;
	}
	public final void setChecked(boolean checked) {
		this.checked = checked;
	}
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final int getSortOrder() {
		return sortOrder;
	}
	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	/**
	 * iconRes is an int resource id, 0 until set; no lookup is done here.
	 */
	public final int getIconRes() {
		return iconRes;
	}
	public final void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
	public final int getLevel() {
		return level;
	}
	public final void setLevel(int level) {
		this.level = level;
	}
	/**
	 * count is set to 0 explicitly, the same value the other ints take by default; checked
	 * defaults to false.
	 */
	public final int getCount() {
		return count;
	}
	public final void setCount(int count) {
		this.count = count;
	}
	public final String getSummary() {
		return summary;
	}
	public final void setHeight(int height) {
		this.height = height;
	}
	public final int getMode() {
		return mode;
	}
	public final void setRadius(int radius) {
		this.radius = radius;
	}
	/**
	 * Returns the name field. setKey writes that same field, so changing the key also changes the
	 * stored name.
	 */
	public final String getKey() {
		return name;
	}
	public final void setDelay(int delay) {
		this.delay = delay;
	}
	public final String getLabel() {
		return label;
	}
	public final int getRank() {
		return rank;
	}
	public final int getHeight() {
		return height;
	}
	public final int getRadius() {
		return radius;
	}
	public final int getDelay() {
		return delay;
	}
	public final void setSummary(String summary) {
		this.summary = summary;
	}
	public final void setKey(String key) {
		this.name = key;
	}
	public final void setLabel(String label) {
		this.label = label;
	}
	public final void setRank(int rank) {
		this.rank = rank;
	}
	public final void setMode(int mode) {
		this.mode = mode;
	}
}
