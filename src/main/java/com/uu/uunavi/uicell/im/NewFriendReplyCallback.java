/*
 * After a greeting request, a success reloads the request list on the UI thread; a failure is
 * ignored.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImResultListener;
import com.uu.engine.user.im.server.ImResult;

/**
 * 给通讯录匹配到的人打了招呼（请求的线程里）：发出了就在界面线程重读列表
 */
class NewFriendReplyCallback implements ImResultListener {

	private final CellIMNewFriend activity;

	NewFriendReplyCallback(CellIMNewFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ImResult result) {
		if (result.isSuccess()) {
			activity.runOnUiThread(new NewFriendMessageTask(activity));
		}
	}
}
