/*
 * Adapts IMRefreshListView for the message list. Refresh listeners are handed straight to
 * setRefreshListViewListener, and each scroll is reduced to the three counts a ListScrollListener
 * takes.
 */
package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * 会话的消息列表：下拉到顶读更早的消息（见 {@link IMRefreshListView}），滚动时告诉页面可见的行
 */
public class LoadConversationListView extends IMRefreshListView {

	public LoadConversationListView(Context context) {
		super(context);
	}

	public LoadConversationListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setonRefreshListener(ListRefreshListener listener) {
		setRefreshListViewListener(listener);
	}

	void setScrollListener(final ListScrollListener listener) {
		// Replaces any scroll listener set earlier; changes of scroll state are dropped and only
		// position updates are passed on.
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Uses the listener captured when setScrollListener was called, on every scroll.
				listener.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}
}
