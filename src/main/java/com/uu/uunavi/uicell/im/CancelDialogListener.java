/*
 * Clears the member screen's busy flag when the waiting dialog is cancelled, which allows another
 * edit.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;

/**
 * 取消改群名的等待框：可以再改
 */
class CancelDialogListener implements DialogInterface.OnCancelListener {

	private final CellIMChatMember activity;

	CancelDialogListener(CellIMChatMember activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.busy = false;
	}
}
