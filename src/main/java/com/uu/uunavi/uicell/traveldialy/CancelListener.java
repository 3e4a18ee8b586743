package com.uu.uunavi.uicell.traveldialy;

import android.content.DialogInterface;

/**
 * The note map's waiting dialog was cancelled: it is closed.
 */
class CancelListener implements DialogInterface.OnCancelListener {

	private final CellNoteMap activity;

	CancelListener(CellNoteMap activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dismissDialog();
	}
}
