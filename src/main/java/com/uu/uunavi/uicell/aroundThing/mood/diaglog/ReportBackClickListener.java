package com.uu.uunavi.uicell.aroundThing.mood.diaglog;

import android.view.View;

/**
 * Back button of the report screen: closes it without reporting.
 */
final class ReportBackClickListener implements View.OnClickListener {

	private final CellMoodReportDialog dialog;

	ReportBackClickListener(CellMoodReportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.hideSoftInput();
		dialog.finish();
	}
}
