/*
 * Runs on a worker thread: submitInfo is called off the UI thread, then the result handling is
 * posted back to it.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 纠错页的一次提交：在工作线程里记下改过的纠错，回到界面线程打开结果页（记不下时提示）
 */
class PendingTask implements Runnable {

	private final CellPlaceUpdateRecoveryInfo info;

	PendingTask(CellPlaceUpdateRecoveryInfo info) {
		this.info = info;
	}

	@Override
	public void run() {
		final boolean ok = info.submitInfo();
		info.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cleared on both outcomes once the worker is done; on success the result page is
				// started before onActivityFinished.
				info.pendingTask = null;
				if (ok) {
					Intent intent = new Intent(info, CellPlaceRecoveryRslt.class);
					intent.putExtra("ugcInfo", info.ugcInfo);
					info.startActivity(intent);
					info.onActivityFinished();
				} else {
					UIActivity.showToast("提交失败");
				}
			}
		});
	}
}
