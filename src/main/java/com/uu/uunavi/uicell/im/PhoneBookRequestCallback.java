/*
 * Reports the outcome of a phone book friend request on the UI thread. It closes the waiting
 * dialog and shows either a sent toast or the server's error message. When that message is null,
 * it falls back to a generic failure text.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImResultListener;
import com.uu.engine.user.im.server.ImResult;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 通讯录里第 position 行的加邻友请求发完（请求的线程里）：在界面线程关掉等待框，说结果
 */
class PhoneBookRequestCallback implements ImResultListener {

	private final CellIMAddFriendFromPhoneBook activity;

	private final int position;

	PhoneBookRequestCallback(CellIMAddFriendFromPhoneBook activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onResult(final ImResult result) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.dismissDialog();
				if (result.isSuccess()) {
					UIActivity.showToast(R.string.im_friend_request_sent);
				} else {
					UIActivity.showToast(result.getError().getMessage() != null ? result.getError().getMessage()
							: activity.getString(R.string.im_request_failed));
				}
			}
		});
	}
}
