/*
 * Lets pages that speak of a type and children fill a ListGroupItem: setType here sets the layout
 * id instead of the view type, and setChildren replaces the cells.
 */
package com.uu.uunavi.uicell.base;

import java.util.List;

/**
 * 收藏和纠错页的列表行：即 {@link ListGroupItem}，这些页面把行的布局写作 setType，把行的单元写作 setChildren。
 */
public class ExpandableGroup extends ListGroupItem {

	/** 行中单元的个数 */
	private int childCount;

	/** 行的布局资源 */
	@Override
	public void setType(int layoutId) {
		setLayoutId(layoutId);
	}

	/** 行的单元（{@link ChildItem}） */
	@Override
	public void setChildren(List cells) {
		setCells(cells);
	}

	/**
	 * childCount is stored on its own; setChildren does not update it.
	 */
	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}
}
