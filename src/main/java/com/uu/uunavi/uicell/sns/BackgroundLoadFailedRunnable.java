/*
 * Closes the shared UIActivity dialog and shows the data-load-failed toast; the activity passed in
 * is stored but not used here.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 背景图读不出（内存不够）：告诉用户，关掉进度框
 */
class BackgroundLoadFailedRunnable implements Runnable {

	private final SnsModifyBackgroundActivity activity;

	BackgroundLoadFailedRunnable(SnsModifyBackgroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UIActivity.closeDialog();
		UIActivity.showToast(R.string.data_load_fail);
	}
}
