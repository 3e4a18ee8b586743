/*
 * Leaves the recovery page, asking first when there are unsaved changes.
 */
package com.uu.uunavi.uicell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 纠错页的返回：改过时先问是否放弃修改
 */
class UpdateBackListener implements View.OnClickListener {

	private final CellPlaceUpdateRecoveryInfo info;

	UpdateBackListener(CellPlaceUpdateRecoveryInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// With no changes, the page finishes at once and no dialog is shown.
		if (!CellPlaceUpdateRecoveryInfo.hasChanges(info)) {
			info.onActivityFinished();
			return;
		}
		// OK finishes the page. Cancel has a null listener, so it only closes the dialog and keeps
		// the edits.
		new AlertDialog.Builder(info).setMessage("放弃修改？")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						info.onActivityFinished();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
