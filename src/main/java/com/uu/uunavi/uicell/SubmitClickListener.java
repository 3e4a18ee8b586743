/*
 * Starts the recovery submission as a PendingTask on a new named thread.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 纠错页的提交：一次只提交一回
 */
class SubmitClickListener implements View.OnClickListener {

	private final CellPlaceUpdateRecoveryInfo info;

	SubmitClickListener(CellPlaceUpdateRecoveryInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// A non-null pendingTask means a submission already exists, so repeated taps start no
		// second thread.
		if (info.pendingTask != null) {
			return;
		}
		info.pendingTask = new PendingTask(info);
		new Thread(info.pendingTask, "ugc-recovery-submit").start();
	}
}
