package com.uu.uunavi.uicell.sns.adapter;

import android.widget.AbsListView;

/**
 * Picture grid: pictures are read only once scrolling stops, for the rows on screen and a margin
 * around them (and whenever the grid is laid out at rest); while the grid moves the loader waits.
 */
class ImageGridScrollListener implements AbsListView.OnScrollListener {

	private final ImageSyncListAdapter adapter;

	private int scrollState = SCROLL_STATE_IDLE;

	ImageGridScrollListener(ImageSyncListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollState == SCROLL_STATE_IDLE) {
			adapter.preloadVisibleImages();
		} else {
			adapter.imageLoader.pause();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// the grid laid out (first shown or its data changed) while at rest
		if (scrollState == SCROLL_STATE_IDLE && visibleItemCount > 0) {
			adapter.preloadVisibleImages();
		}
	}
}
