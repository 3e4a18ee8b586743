/*
 * Resets requesting when the waiting dialog is cancelled, so a new search can be sent even if no
 * reply ever comes.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;

/**
 * 取消查找的等待框：可以再查
 */
class UucodeCancelListener implements DialogInterface.OnCancelListener {

	private final CellIMAddFromUUCode activity;

	UucodeCancelListener(CellIMAddFromUUCode activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.requesting = false;
	}
}
