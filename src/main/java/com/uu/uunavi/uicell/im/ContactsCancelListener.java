/*
 * Clears requesting, which the load runnable checks before it opens anything.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;

/**
 * 读通讯录的等待框被取消：放开，下次点还能再读
 */
class ContactsCancelListener implements DialogInterface.OnCancelListener {

	private final CellIMAddPhoneContacts activity;

	ContactsCancelListener(CellIMAddPhoneContacts activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.requesting = false;
	}
}
