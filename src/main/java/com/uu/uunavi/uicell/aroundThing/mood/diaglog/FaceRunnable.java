package com.uu.uunavi.uicell.aroundThing.mood.diaglog;

import android.view.View;

/**
 * Confirm button of the report screen: sends the report with the chosen reason.
 */
final class FaceRunnable implements View.OnClickListener {

	private final CellMoodReportDialog dialog;

	FaceRunnable(CellMoodReportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.submitReport();
	}
}
