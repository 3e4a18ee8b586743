/*
 * Forwards every scroll event to the pull-refresh list. When scrolling stops, it cancels queued
 * image downloads and queues thumbnails only for the hotels now on screen that the cache does not
 * yet hold.
 */
package com.uu.uunavi.uicell.hotel;

import android.widget.AbsListView;

import com.uu.engine.user.ImageCache;
import com.uu.engine.user.hotel.bean.HotelResult;

/**
 * 最后一页的列表滚动：滚动照常交给列表自己，停下时去下载看得见的酒店还没有的图片
 */
final class ScrollListener implements AbsListView.OnScrollListener {

	private final CellHotelSearchListResult activity;

	ScrollListener(CellHotelSearchListResult activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.listView.onScrollStateChanged(view, scrollState);
		if (scrollState != SCROLL_STATE_IDLE) {
			return;
		}
		// Downloads for hotels that have scrolled away are cancelled before the set is refilled
		// with the ones that are visible.
		activity.hotelEngine.cancelImageLoading(activity.pendingHotels);
		activity.pendingHotels.clear();
		// list positions are shifted by one for the pull-refresh header
		int first = Math.max(0, view.getFirstVisiblePosition() - 1);
		// The range is clamped to results. With 3 results and visible positions 0 to 5, first is 0
		// and last is min(2, 4) = 2. With no results, last is -1 and the loop does not run.
		int last = Math.min(activity.results.size() - 1, view.getLastVisiblePosition() - 1);
		for (int i = first; i <= last; i++) {
			HotelResult hotel = (HotelResult) activity.results.get(i);
			if (hotel.getDetail() != null
					&& activity.imageCache.getBitmap(hotel.getDetail().getImageUrl(), ImageCache.THUMBNAIL_SIZE) == null) {
				activity.pendingHotels.add(hotel);
			}
		}
		activity.loadPendingImages();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
