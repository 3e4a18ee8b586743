/*
 * When the friend list's waiting dialog is cancelled, lets the activity close it through
 * closeDialog.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;

/**
 * 邻友列表的等待框被取消：关掉它
 */
class FriendDialogCancelListener implements DialogInterface.OnCancelListener {

	private final CellIMFriend activity;

	FriendDialogCancelListener(CellIMFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.closeDialog();
	}
}
