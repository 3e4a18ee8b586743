/*
 * When the waiting dialog is cancelled, runs the page's dismissDialog, the same cleanup a finished
 * request runs.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;

/**
 * 等待框被取消：放开，下次点还能再发
 */
class PhoneBookCancelListener implements DialogInterface.OnCancelListener {

	private final CellIMAddFriendFromPhoneBook activity;

	PhoneBookCancelListener(CellIMAddFriendFromPhoneBook activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dismissDialog();
	}
}
