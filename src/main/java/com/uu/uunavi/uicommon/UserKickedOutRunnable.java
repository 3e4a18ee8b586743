/*
 * Runnable that tells the user the account was signed in elsewhere, using a dialog that only the
 * OK button can close.
 */
package com.uu.uunavi.uicommon;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.uu.uunavi.R;

/**
 * 账号在别处登录：提示，点确定后去登录页
 */
public class UserKickedOutRunnable implements Runnable {

	private final UIActivity activity;

	public UserKickedOutRunnable(UIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// No dialog is shown for a page that is already finishing.
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(R.string.cell_kicked_out)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Pressing OK is the only way to leave the dialog, and it passes control
						// to the activity's kicked-out handler.
						activity.dealUserKickedOutBtnOnClick();
					}
				})
				.setCancelable(false)
				.show();
	}
}
