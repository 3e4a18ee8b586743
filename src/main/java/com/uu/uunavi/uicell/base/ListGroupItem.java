/*
 * Data for one list row, read by ComplexAdapter and ListRowView: layoutId picks the layout to
 * inflate, the cells are bound into it, and backgroundId and padding style the whole row. Setters
 * under other names write the same fields as their main names, and subclasses may redirect some of
 * them.
 */
package com.uu.uunavi.uicell.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的一行：布局资源 layoutId 和绑定到其中控件的单元（{@link ListCell}）。
 * viewType 是行的种类（im.adapter.RowType 的值），调用处的 setType、setViewType、setRowType、setItemType、setGroupType 写的是它。
 */
public class ListGroupItem {

	/**
	 * Also the recycling key: ComplexAdapter reuses a row view only when its layout id equals
	 * this.
	 */
	private int layoutId;

	/**
	 * Starts as an empty list; setters replace it, and a null list makes bindItem bind no cells.
	 */
	private List cells = new ArrayList();

	private int viewType;

	private boolean clickable = true;

	private boolean longClickable;

	/**
	 * ComplexAdapter reads it for child rows in isChildSelectable.
	 */
	private boolean enabled = true;

	private boolean expandable;

	/** -1 表示不设置 */
	private int backgroundId = -1;

	/**
	 * Holds any object; ListRow.getUser returns it only when it is a User.
	 */
	private Object data;

	/** 行的内边距（dp），0 表示不设置 */
	private int padding;

	private int mode;

	private int action;

	public int getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	public void setLayoutRes(int layoutId) {
		this.layoutId = layoutId;
	}

	public void setLayout(int layoutId) {
		this.layoutId = layoutId;
	}

	public List getCells() {
		return cells;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show in the row.
	 */
	public void setCells(List cells) {
		this.cells = cells;
	}

	public void setItems(List cells) {
		this.cells = cells;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	/**
	 * ExpandableGroup overrides this to set layoutId instead.
	 */
	public void setType(int viewType) {
		this.viewType = viewType;
	}

	public void setRowType(int viewType) {
		this.viewType = viewType;
	}

	/**
	 * Goes through setViewType, so a subclass overriding setViewType changes this too.
	 */
	public void setStyle(int viewType) {
		setViewType(viewType);
	}

	public void setItemType(int viewType) {
		this.viewType = viewType;
	}

	public void setGroupType(int viewType) {
		this.viewType = viewType;
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setSelectable(boolean clickable) {
		this.clickable = clickable;
	}

	public boolean isLongClickable() {
		return longClickable;
	}

	public void setLongClickable(boolean longClickable) {
		this.longClickable = longClickable;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isExpandable() {
		return expandable;
	}

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}

	public int getBackgroundId() {
		return backgroundId;
	}

	/**
	 * -1 keeps whatever background the row view already had.
	 */
	public void setBackgroundId(int backgroundId) {
		this.backgroundId = backgroundId;
	}

	/** 行的单元：与 getCells 同一个列表 */
	public List getChildren() {
		return cells;
	}

	/**
	 * ExpandableGroup overrides it, but still ends up replacing the same cells list.
	 */
	public void setChildren(List children) {
		this.cells = children;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/** 用户行（邻友、黑名单）把它的 User 放在 data 里 */
	public void setUser(Object user) {
		this.data = user;
	}

	public int getPadding() {
		return padding;
	}

	/**
	 * Positive values are applied in dp to all four sides; e.g. 10 at density 1.5 gives 15 px each
	 * side.
	 */
	public void setPadding(int padding) {
		this.padding = padding;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}
}
