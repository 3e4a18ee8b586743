/*
 * Clears isSaving when the profile page's wait dialog is cancelled, so the interrupted save no
 * longer blocks the next one.
 */
package com.uu.uunavi.uicell.user;

import android.content.DialogInterface;

/**
 * 个人资料页的等待框被取消：不再算作正在保存，可以再次操作
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

	private final CellUserDetailInfo activity;

	DialogCancelListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.isSaving = false;
	}
}
