/*
 * Handles the reply to agreeing to a request on the UI thread. It closes the waiting dialog and
 * reloads the requests on success.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImResultListener;
import com.uu.engine.user.im.server.ImResult;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 同意了一条悠密申请（请求的线程里）：在界面线程关掉等待框；成功时重新读出申请，失败时说原因
 */
class NewYouMeAgreeCallback implements ImResultListener {

	private final CellIMNewYouMe activity;

	private final int index;

	NewYouMeAgreeCallback(CellIMNewYouMe activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onResult(final ImResult result) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.dismissDialog();
				if (result.isSuccess()) {
					CellIMNewYouMe.loadRequests(activity);
				} else if (result.getError() != null && result.getError().getMessage() != null) {
					UIActivity.showToast(result.getError().getMessage());
				}
			}
		});
	}
}
