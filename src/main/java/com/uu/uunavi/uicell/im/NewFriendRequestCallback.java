/*
 * Handles the result of a friend request on the UI thread. It closes the waiting dialog, then
 * reloads the list on success. On failure it shows the server's error message, or a generic
 * failure text when that message is null.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImResultListener;
import com.uu.engine.user.im.server.ImResult;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 加为邻友的结果（请求的线程里）：在界面线程关掉等待框；加上了就重读列表（按钮变成已加），没加上就说原因
 */
class NewFriendRequestCallback implements ImResultListener {

	private final CellIMNewFriend activity;

	NewFriendRequestCallback(CellIMNewFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final ImResult result) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.dismissDialog();
				if (result.isSuccess()) {
					activity.loadData();
				} else {
					UIActivity.showToast(result.getError().getMessage() != null ? result.getError().getMessage()
							: activity.getString(R.string.im_request_failed));
				}
			}
		});
	}
}
