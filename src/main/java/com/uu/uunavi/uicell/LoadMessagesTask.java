/*
 * Applies freshly read message records to the feedback list on the UI thread and keeps the view at
 * the bottom if it was there before.
 */
package com.uu.uunavi.uicell;

import java.util.ArrayList;

/**
 * 在界面线程里把新读出的消息放进列表；原来在底部时滚到底
 */
class LoadMessagesTask implements Runnable {

	private final CellFeedback feedback;

	private final ArrayList records;

	LoadMessagesTask(CellFeedback feedback, ArrayList records) {
		this.feedback = feedback;
		this.records = records;
	}

	@Override
	public void run() {
		// Read before loading, because added rows change whether the list is at the bottom.
		boolean atBottom = feedback.isAtBottom();
		// dataReady stays false while the list is rebuilt and refreshed.
		feedback.dataReady = false;
		feedback.loadMessages(records);
		CellFeedback.refreshAndReselect(feedback, atBottom);
		feedback.dataReady = true;
	}
}
