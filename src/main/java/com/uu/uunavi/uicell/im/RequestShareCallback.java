/*
 * Handles a share-request result on the UI thread: closes the wait dialog, then starts sharing on
 * success or shows a retry toast on failure.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ShareRequestCallback;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 请求和对方共享位置之后（请求的线程里）：在界面线程关掉等待框；请求成了就进地图，没成就提示
 */
class RequestShareCallback implements ShareRequestCallback {

	private final CellIMConversation activity;

	RequestShareCallback(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onShareResult(long uucode, final boolean success) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				if (success) {
					activity.startSharing();
				} else {
					UIActivity.showToast("没有请求到位置共享，请稍后再试");
				}
			}
		});
	}
}
