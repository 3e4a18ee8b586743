package com.uu.uunavi.uicell.topic.actor;

/**
 * What the topic detail list (TopicDetialListView) reports to its page: a pull down starts a
 * refresh and a pull up starts loading more; scrolling starting and coming to rest need nothing
 * unless a page overrides them.
 */
public interface TopicPanelListener {

	void onRefreshStart();

	void onLoadMoreStart();

	void onRefreshEnd();

	void onLoadMoreEnd();

	default void onRefresh() {
		onRefreshStart();
	}

	default void onLoadMore() {
		onLoadMoreStart();
	}

	default void onScrollStarted() {
	}

	default void onScrollStopped() {
	}
}
