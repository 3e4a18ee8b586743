/*
 * Default methods chain the draglist callbacks to the other names: onRefresh goes through
 * onPullRefresh to onPrevPage, and onLoadMore goes to onNextPage.
 */
package com.uu.lib.uiactor;

import com.uu.uunavi.ui.widget.draglist.DragListView.DragListListener;

/**
 * DragListView 的下拉刷新、上拉加载监听。下拉也叫 onPullRefresh / onPrevPage（上一页），
 * 上拉也叫 onNextPage（下一页）：页面实现哪个名字，列表就调到哪个。
 */
public interface DragListViewListener extends DragListListener {

	@Override
	default void onRefresh() {
		onPullRefresh();
	}

	@Override
	default void onLoadMore() {
		onNextPage();
	}

	default void onPullRefresh() {
		onPrevPage();
	}

	/**
	 * Empty default, so a page that overrides none of these names ignores the gesture.
	 */
	default void onPrevPage() {
	}

	default void onNextPage() {
	}
}
