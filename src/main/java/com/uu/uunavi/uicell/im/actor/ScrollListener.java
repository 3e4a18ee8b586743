/*
 * Turns list-follow on or off on each scroll, based only on whether the last row is visible.
 */
package com.uu.uunavi.uicell.im.actor;

import android.widget.AbsListView;

/**
 * 消息列表滚到底时跟着新消息走；往上翻看时不跟
 */
class ScrollListener implements ListScrollListener {

	private final IMConversationListViewActor actor;

	ScrollListener(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void onScroll(int firstVisible, int visibleCount, int totalCount) {
		// With 20 rows, first 12 and 8 visible gives 20 >= 20, so the list is at the bottom and
		// follows new rows; first 5 gives 13, which turns following off.
		boolean atBottom = firstVisible + visibleCount >= totalCount;
		actor.listView.setTranscriptMode(atBottom ? AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL
				: AbsListView.TRANSCRIPT_MODE_DISABLED);
	}
}
