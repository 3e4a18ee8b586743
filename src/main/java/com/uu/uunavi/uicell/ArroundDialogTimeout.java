/*
 * Runnable meant for a worker thread. It sleeps for 30 seconds, then moves to the UI thread, where
 * it closes the search dialog and shows the no-result view only if that dialog is still showing.
 */
package com.uu.uunavi.uicell;

/**
 * 等待框的时限：30秒后还开着就收起它，提示没取到
 */
final class ArroundDialogTimeout implements Runnable {

	private static final long TIMEOUT_MS = 30 * 1000;

	private final CellSearchArround activity;

	ArroundDialogTimeout(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// An interrupt during the sleep ends the run without touching the UI, so interrupting
			// the thread cancels the timeout.
			Thread.sleep(TIMEOUT_MS);
		} catch (InterruptedException e) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.dismissSearchDialog();
					activity.showNoResult();
				}
			}
		});
	}
}
