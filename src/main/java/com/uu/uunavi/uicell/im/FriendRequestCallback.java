/*
 * Handles the result of a friend request, delivered on the request's thread. On the UI thread it
 * closes the waiting dialog first. On success it shows a request-sent notice and refreshes the
 * page; on failure it shows the server's error message, or a generic failure string when there is
 * none.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.FriendRequestListener;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.server.ImResult;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 加邻友的请求发完（请求的线程里）：在界面线程关掉等待框，说结果；发出了就重新显示
 */
class FriendRequestCallback implements FriendRequestListener {

	private final CellIMPersonDetail activity;

	private final String desc;

	FriendRequestCallback(CellIMPersonDetail activity, String desc) {
		this.activity = activity;
		this.desc = desc;
	}

	@Override
	public void onFriendRequestResult(User user, final ImResult result) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.dismissDialog();
				if (result.isSuccess()) {
					UIActivity.showToast(R.string.im_friend_request_sent);
					activity.refreshViews();
				} else {
					UIActivity.showToast(result.getError().getMessage() != null ? result.getError().getMessage()
							: activity.getString(R.string.im_request_failed));
				}
			}
		});
	}
}
