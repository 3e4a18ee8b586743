/*
 * Receives the unblock result on the request thread and moves to the UI thread.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImResultListener;
import com.uu.engine.user.im.server.ImResult;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 移出黑名单做完了（请求的线程里）：关掉等待框；成功时列表已随用户资料的变化更新，失败时说一声
 */
class BlackListUnblockCallback implements ImResultListener {

	private final CellIMBlackList activity;

	BlackListUnblockCallback(CellIMBlackList activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final ImResult result) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.dismissDialog();
				// Success shows nothing here; only failure shows a toast.
				if (!result.isSuccess()) {
					UIActivity.showToast(R.string.im_request_failed);
				}
			}
		});
	}
}
