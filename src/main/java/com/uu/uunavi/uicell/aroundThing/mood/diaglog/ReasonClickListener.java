package com.uu.uunavi.uicell.aroundThing.mood.diaglog;

import android.view.View;

/**
 * A tap on a reason row checks its radio and unchecks the others. The fixed reasons take their
 * text and enable confirm; "other" opens the free-text box, whose text becomes the reason.
 */
final class ReasonClickListener implements View.OnClickListener {

	private final CellMoodReportDialog dialog;

	ReasonClickListener(CellMoodReportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.spamRadio.setChecked(view == dialog.spamLayout);
		dialog.pornRadio.setChecked(view == dialog.pornLayout);
		dialog.illegalRadio.setChecked(view == dialog.illegalLayout);
		dialog.otherRadio.setChecked(view == dialog.otherLayout);
		dialog.optionRadio.setChecked(view == dialog.optionLayout);

		if (view == dialog.otherLayout || view == dialog.optionLayout) {
			dialog.selectedIndex = 3;
			dialog.reasonInputLayout.setVisibility(View.VISIBLE);
			dialog.reasonInput.requestFocus();
			dialog.showSoftInput();
			String text = dialog.reasonInput.getText().toString().trim();
			dialog.selectedReason = text;
			dialog.confirmButton.setEnabled(text.length() > 0);
			return;
		}
		if (view == dialog.spamLayout) {
			dialog.selectedIndex = 0;
		} else if (view == dialog.pornLayout) {
			dialog.selectedIndex = 1;
		} else {
			dialog.selectedIndex = 2;
		}
		if (dialog.reasonInputLayout.getVisibility() == View.VISIBLE) {
			dialog.hideSoftInput();
			dialog.reasonInputLayout.setVisibility(View.GONE);
		}
		dialog.selectedReason = dialog.reasons[dialog.selectedIndex];
		dialog.confirmButton.setEnabled(true);
	}
}
