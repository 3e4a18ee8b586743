package com.uu.uunavi.uicell.aroundThing.mood.actor;

/**
 * What the mood main list (MoodMainListView) reports: pulled down for a refresh, up for the next
 * page, scrolling started or stopped, and whether it rests idle.
 */
public interface MoodListListener {

	void onRefresh();

	void onLoadMore();

	void onScrollStarted();

	void onScrollStopped();

	void onIdleStateChanged(boolean idle);
}
