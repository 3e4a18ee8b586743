/*
 * After a greeting request, a success reloads the requests through loadRequests; a failure is
 * ignored.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImResultListener;
import com.uu.engine.user.im.server.ImResult;

/**
 * 给通讯录匹配到的人打了招呼（请求的线程里）：发出了就重新读出申请
 */
class NewYouMeReplyCallback implements ImResultListener {

	private final CellIMNewYouMe activity;

	NewYouMeReplyCallback(CellIMNewYouMe activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ImResult result) {
		if (result.isSuccess()) {
			CellIMNewYouMe.loadRequests(activity);
		}
	}
}
