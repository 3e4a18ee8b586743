/*
 * Runnable that calls CellFeedback.refreshAndReselect with false; it is meant to be posted to the
 * UI thread.
 */
package com.uu.uunavi.uicell;

/**
 * 在界面线程里刷新会话列表（保持当前位置）
 */
class RefreshListTask implements Runnable {

	private final CellFeedback feedback;

	RefreshListTask(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void run() {
		CellFeedback.refreshAndReselect(feedback, false);
	}
}
