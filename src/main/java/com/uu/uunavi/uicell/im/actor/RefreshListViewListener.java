package com.uu.uunavi.uicell.im.actor;

/**
 * The screen behind an {@link IMRefreshListView}: told when the list is pulled down far enough to
 * reload, and which row a finger went down on.
 */
public interface RefreshListViewListener {

	void onRefresh();

	void onSelect(int position);
}
