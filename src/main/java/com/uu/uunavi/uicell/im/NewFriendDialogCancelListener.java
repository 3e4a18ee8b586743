/*
 * Sets the page's dialogShowing flag back to false when the user cancels the waiting dialog, so
 * the flag matches the screen.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;

/**
 * 取消新邻友页的等待框：可以再点
 */
class NewFriendDialogCancelListener implements DialogInterface.OnCancelListener {

	private final CellIMNewFriend activity;

	NewFriendDialogCancelListener(CellIMNewFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dialogShowing = false;
	}
}
