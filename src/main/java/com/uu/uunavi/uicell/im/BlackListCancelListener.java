/*
 * Only calls dismissDialog. The request already sent still completes, and its callback dismisses
 * again.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;

/**
 * 移出黑名单的等待框被取消：关掉它（请求照样做完）
 */
class BlackListCancelListener implements DialogInterface.OnCancelListener {

	private final CellIMBlackList activity;

	BlackListCancelListener(CellIMBlackList activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dismissDialog();
	}
}
