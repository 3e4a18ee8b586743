/*
 * Disables confirm before submitting, so a second tap cannot send the report again. reasonText is
 * whatever the reason row or text watcher last set.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 举报页的“确定”：以选定的原因提交举报，提交中不可再点
 */
class ReportConfirmClickListener implements View.OnClickListener {

	private final CellIMPersonLift activity;

	ReportConfirmClickListener(CellIMPersonLift activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.confirmButton.setEnabled(false);
		activity.submitReport(activity.reasonText);
	}
}
