/*
 * Resets isPicking when a picker dialog on the edit page is cancelled, so the next tap can open it
 * again.
 */
package com.uu.uunavi.uicell.user;

import android.content.DialogInterface;

/**
 * 修改资料页的选择对话框取消了：可以再选
 */
class EditInfoCancelListener implements DialogInterface.OnCancelListener {

	private final CellUserEditInfo activity;

	EditInfoCancelListener(CellUserEditInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.isPicking = false;
	}
}
