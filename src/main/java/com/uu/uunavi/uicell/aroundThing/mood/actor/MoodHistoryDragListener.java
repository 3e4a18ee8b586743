package com.uu.uunavi.uicell.aroundThing.mood.actor;

/**
 * What the mood history list (MoodMyHistoryListView) reports to its page: the next page is wanted,
 * scrolling starts or stops, and whether the list rests idle after it has scrolled.
 */
public interface MoodHistoryDragListener {

	void onLoadMore();

	void onScrollStarted();

	void onScrollStopped();

	void onIdleStateChanged(boolean idle, boolean scrolled);
}
