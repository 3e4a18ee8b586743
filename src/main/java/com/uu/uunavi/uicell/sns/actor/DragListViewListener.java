package com.uu.uunavi.uicell.sns.actor;

import android.widget.AbsListView;

/**
 * An SNS page behind its list (SnsMyhistoryListView, SnsNewMessageListview): the next page is
 * wanted, and each scroll-state change with whether the list has left its top (a no-op unless the
 * page overrides it).
 */
public interface DragListViewListener {

	void onLoadMore();

	default void onScrollStateChanged(int scrollState, AbsListView view, boolean notAtTop) {
	}
}
