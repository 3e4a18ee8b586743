/*
 * When scrolling starts or flings, closes the popup and the extra panel. At the top row it loads
 * 16 more records and rebuilds the list, or shows the header when no older records exist.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.AbsListView;

import com.uu.engine.cell.feedback.FeedbackStore;

/**
 * 会话列表滚动：收起更多面板；滚到顶时再读16条更早的消息，读完了就显示页眉
 */
class ScrollListener implements AbsListView.OnScrollListener {

	private final CellFeedback feedback;

	ScrollListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The idle state is skipped; the work happens when scrolling begins or flings.
		if (scrollState == SCROLL_STATE_IDLE) {
			return;
		}
		feedback.dismissPopup();
		if (feedback.extraPanel.getVisibility() == View.VISIBLE) {
			feedback.extraPanel.setVisibility(View.GONE);
		}
		if (view.getFirstVisiblePosition() == 0) {
			int shown = feedback.messages.size();
			java.util.ArrayList records = FeedbackStore.loadLatest(shown + 16);
			// With 20 messages shown, loadLatest(36) returning only 20 means nothing older
			// remains.
			if (records.size() > shown) {
				// dataReady stays false while the messages are rebuilt.
				feedback.dataReady = false;
				feedback.loadMessages(records);
				CellFeedback.refreshKeepingPosition(feedback);
				feedback.dataReady = true;
			} else {
				feedback.headerView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
