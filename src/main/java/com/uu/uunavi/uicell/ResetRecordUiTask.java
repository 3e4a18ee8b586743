/*
 * Restores the feedback page's recording controls: it hides recordPanel, resets the hold-to-talk
 * label and re-enables that button. It touches views, so it must run on the UI thread.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 收起录音面板，按住说话按钮恢复可用
 */
class ResetRecordUiTask implements Runnable {

	private final CellFeedback feedback;

	ResetRecordUiTask(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void run() {
		feedback.recordPanel.setVisibility(View.GONE);
		feedback.holdToTalkButton.setText("按住说话");
		feedback.holdToTalkButton.setEnabled(true);
	}
}
