/*
 * Stops ancestor views from intercepting touches while the menu's right column scrolls or flings.
 * Once the column is idle, they may intercept again.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.widget.AbsListView;

/**
 * 菜单右列滚动时：滚动中外面的视图不接手触摸，停下后放开
 */
final class NearSearchMenuScrollListener implements AbsListView.OnScrollListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchMenuScrollListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getParent() != null) {
			// requestDisallowInterceptTouchEvent is passed on up the view tree, so one call on the
			// parent covers every enclosing container.
			view.getParent().requestDisallowInterceptTouchEvent(scrollState != SCROLL_STATE_IDLE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
