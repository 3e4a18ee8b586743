/*
 * Subclass of the draglist DragListView that adds alias methods over the parent's header, footer
 * and reset calls. All three page setters end in setPageIndex, and all three reset names call
 * resetFooter, so a page gets the same behaviour whichever name it calls.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载的分页列表（格子页面用的名字）。列表本身就是 ui.widget.draglist.DragListView，
 * 这里只加上按页码更新头部、脚部提示的写法。
 */
public class DragListView extends com.uu.uunavi.ui.widget.draglist.DragListView {

	public DragListView(Context context) {
		super(context);
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 当前页（从 0 起）：头部提示下拉加载上一页（第 pageIndex 页），脚部提示上拉加载下一页（第 pageIndex + 2 页）
	 */
	public void setPageIndex(int pageIndex) {
		// The header gets the index itself and the footer the index plus one. For page 2 that is
		// setHeaderPage(2) and setFooterPage(3).
		setHeaderPage(pageIndex);
		setFooterPage(pageIndex + 1);
	}

	/** 当前页（从 0 起） */
	public void setCurrentPage(int pageIndex) {
		setPageIndex(pageIndex);
	}

	/** 当前页（从 0 起） */
	public void setPageNumber(int pageIndex) {
		setPageIndex(pageIndex);
	}

	/** 脚部回到“加载更多”的提示 */
	public void init() {
		resetFooter();
	}

	/** 脚部回到“加载更多”的提示 */
	public void initState() {
		resetFooter();
	}

	/** 脚部回到“加载更多”的提示 */
	public void reset() {
		resetFooter();
	}
}
