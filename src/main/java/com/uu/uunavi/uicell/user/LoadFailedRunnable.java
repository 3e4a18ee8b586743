/*
 * A Runnable that shows the data-load-failed toast when run. It reads nothing from the page it
 * holds.
 */
package com.uu.uunavi.uicell.user;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 头像图片读不出（内存不够）：告诉用户
 */
class LoadFailedRunnable implements Runnable {

	private final CellModifyMyPortrait activity;

	LoadFailedRunnable(CellModifyMyPortrait activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UIActivity.showToast(R.string.data_load_fail);
	}
}
