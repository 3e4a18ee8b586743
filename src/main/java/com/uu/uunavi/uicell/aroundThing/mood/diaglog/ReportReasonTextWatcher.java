package com.uu.uunavi.uicell.aroundThing.mood.diaglog;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * Watches the free-text reason: cuts it to the maximum length, shows the characters left, makes
 * the text the reason and enables confirm only while it is not blank.
 */
final class ReportReasonTextWatcher extends AfterTextWatcher {

	private final CellMoodReportDialog dialog;

	ReportReasonTextWatcher(CellMoodReportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > dialog.maxLength) {
			s.delete(dialog.maxLength, s.length());
		}
		dialog.inputCountText.setText(String.valueOf(dialog.maxLength - s.length()));
		String text = s.toString().trim();
		dialog.selectedReason = text;
		dialog.confirmButton.setEnabled(text.length() > 0);
	}
}
