package com.uu.uunavi.uicell.aroundThing.mood.actor;

/**
 * What a mood list (MoodPraiseMeList) reports to its page: pulled down for a refresh, up for the
 * next page, and when scrolling starts or comes to rest (no-ops unless a page overrides them).
 */
public interface DragListViewListener {

	void onRefresh();

	void onLoadMore();

	default void onScrollStart() {
		releaseItemViews();
	}

	default void onScrollIdle() {
		attachListView();
	}

	/** 开始滚动时：列表项先放下它们的图片 */
	default void releaseItemViews() {
	}

	/** 停下时：列表项重新取回图片 */
	default void attachListView() {
	}
}
