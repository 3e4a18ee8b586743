package com.uu.uunavi.uicell.sns.actor;

/**
 * The page behind an SNS pull list (MyListView): a pull-down refresh, or the next page when the
 * list is scrolled to its end.
 */
public interface RefreshListener {

	void onRefresh();

	void onLoadMore();
}
