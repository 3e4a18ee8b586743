package com.uu.uunavi.uicell.aroundThing.mood.diaglog;

import android.view.View;

/**
 * Confirm button of the report screen: sends the report with the chosen reason.
 */
final class ReportConfirmClickListener implements View.OnClickListener {

	private final CellMoodReportDialog dialog;

	ReportConfirmClickListener(CellMoodReportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.submitReport();
	}
}
