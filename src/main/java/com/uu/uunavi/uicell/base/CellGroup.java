/*
 * A ListGroupItem with a style number and a single-choice flag. Once setSingleChoice has set the
 * flag, no method here sets it back to false.
 */
package com.uu.uunavi.uicell.base;

/**
 * 搜索和收藏页的列表行：即 {@link ListGroupItem}，另有这些页面用的样式和单选行。
 */
public class CellGroup extends ListGroupItem {

	/** 默认样式 */
	public static final int DEFAULT_STYLE = 0;

	private int style = DEFAULT_STYLE;

	/** 单选行（行里有单选按钮） */
	private boolean singleChoice;

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void applyDefaultStyle() {
		this.style = DEFAULT_STYLE;
	}

	/** 行可以选择（点击） */
	public void setSelectable() {
		// Being selectable here means only that the clickable flag inherited from ListGroupItem is
		// set.
		setClickable(true);
	}

	public boolean isSingleChoice() {
		return singleChoice;
	}

	public void setSingleChoice() {
		this.singleChoice = true;
	}
}
