/*
 * Handles the share request result from the request thread by posting all UI work to the UI
 * thread.
 */
package com.uu.uunavi.uicell.im;

import android.app.Dialog;

import com.uu.engine.user.im.ShareRequestCallback;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 确认改和对方共享之后（请求的线程里）：在界面线程关掉等待框与确认框；成了就进地图，没成就提示
 */
class StartShareCallback implements ShareRequestCallback {

	private final CellIMConversation activity;

	/**
	 * The confirmation dialog to close when the result arrives; it may be null.
	 */
	private final Dialog dialog;

	StartShareCallback(CellIMConversation activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onShareResult(long uucode, final boolean success) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// closeDialog closes the shared waiting dialog whether the request succeeded or
				// failed.
				UIActivity.closeDialog();
				// Dismiss is skipped when the dialog is absent or no longer showing, or when the
				// activity is finishing.
				if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
					dialog.dismiss();
				}
				if (success) {
					activity.startSharing();
				} else {
					UIActivity.showToast("没有请求到位置共享，请稍后再试");
				}
			}
		});
	}
}
