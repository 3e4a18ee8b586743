/*
 * Handles the stop-share result from the request thread and posts the outcome to the UI thread.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ShareRequestCallback;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 停止和对方共享之后（请求的线程里）：在界面线程关掉等待框；停了就去掉对方的标注、回到聊天列表，没停就提示
 */
class StopShareCallback implements ShareRequestCallback {

	private final CellIMConversation activity;

	StopShareCallback(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onShareResult(long uucode, final boolean success) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				// On failure only the waiting dialog closes, and the page stays as it was.
				if (!success) {
					UIActivity.showToast("没有停止位置共享，请稍后再试");
					return;
				}
				// The same teardown as a closed session: hide the status, call closeConversation
				// and return to list mode 0.
				activity.hideSharingStatus();
				activity.closeConversation();
				activity.onViewStateChanged(0);
			}
		});
	}
}
