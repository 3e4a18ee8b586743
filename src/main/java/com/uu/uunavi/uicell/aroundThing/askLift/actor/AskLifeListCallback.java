package com.uu.uunavi.uicell.aroundThing.askLift.actor;

/**
 * What the ask-life main list (AskLifeMainListView) reports to the ask-life panel: pulled down for
 * a refresh, up for the next page, and how its scrolling goes (the panel needs no scroll news, so
 * those are no-ops unless overridden).
 */
public interface AskLifeListCallback {

	void onRefresh();

	void onLoadMore();

	default void onScrollIdle() {
	}

	default void onScrollMoving() {
	}

	default void onScrollIdleChanged(boolean idle) {
	}
}
