/*
 * Sets the page's dialogShowing flag back to false when the user cancels the waiting dialog.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;

/**
 * 取消等待框：可以再发请求
 */
class PersonDetailCancelListener implements DialogInterface.OnCancelListener {

	private final CellIMPersonDetail activity;

	PersonDetailCancelListener(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dialogShowing = false;
	}
}
