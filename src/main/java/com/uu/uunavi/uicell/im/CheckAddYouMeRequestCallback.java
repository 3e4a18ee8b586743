/*
 * Handles the friend-request result on the UI thread.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.FriendRequestListener;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.server.ImResult;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 验证消息发出后（请求的线程里）：在界面线程关掉等待框；发出了就提示并关掉本页，没发出就说原因
 */
class CheckAddYouMeRequestCallback implements FriendRequestListener {

	private final CellIMCheckAddYouMe activity;

	CheckAddYouMeRequestCallback(CellIMCheckAddYouMe activity) {
		this.activity = activity;
	}

	@Override
	public void onFriendRequestResult(User user, final ImResult result) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is closed before any branch runs, so it does not stay open on
				// failure.
				UIActivity.closeDialog();
				if (result.isSuccess()) {
					// codeSent is set before finish, so the screen sees it while finishing.
					activity.codeSent = true;
					UIActivity.showToast(R.string.im_verify_sent);
					activity.finish();
				} else if (result.getError() != null && result.getError().getMessage() != null) {
					UIActivity.showToast(result.getError().getMessage());
				} else {
					UIActivity.showToast(R.string.im_verify_failed);
				}
			}
		});
	}
}
