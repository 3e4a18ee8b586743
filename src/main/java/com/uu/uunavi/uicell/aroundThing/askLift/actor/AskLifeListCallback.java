package com.uu.uunavi.uicell.aroundThing.askLift.actor;

/**
 * What the ask-life main list (AskLifeMainListView) reports: pulled down for a refresh, up for the
 * next page, and how its scrolling goes. Each is a no-op unless the page overrides it.
 */
public interface AskLifeListCallback {

	default void onRefresh() {
	}

	default void onLoadMore() {
	}

	default void onScrollIdle() {
	}

	default void onScrollMoving() {
	}

	default void onScrollIdleChanged(boolean idle) {
	}
}
