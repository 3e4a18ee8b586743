/*
 * Switches the report reason between two rows. The personal-info row sets type 0 and takes
 * reasonOptions[0] as the reason. Any other view sets type 1, shows the text panel and clears the
 * reason.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 举报原因的两行：选“个人资料不当”即以它为原因；选“其他原因”则打开输入框，以输入的文字为原因
 */
class ReasonClickListener implements View.OnClickListener {

	private final CellIMPersonLift activity;

	ReasonClickListener(CellIMPersonLift activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.personalReasonLayout) {
			activity.reportType = 0;
			activity.personalRadio.setChecked(true);
			activity.otherRadio.setChecked(false);
			activity.otherReasonPanel.setVisibility(View.GONE);
			activity.reasonText = activity.reasonOptions[0];
			activity.hideKeyboard();
		} else {
			activity.reportType = 1;
			activity.personalRadio.setChecked(false);
			activity.otherRadio.setChecked(true);
			activity.otherReasonPanel.setVisibility(View.VISIBLE);
			// Cleared so that only typed text can become the reason. ReasonTextWatcher fills it
			// in, and updateConfirmState runs after both branches.
			activity.reasonText = null;
			activity.showKeyboard();
		}
		activity.updateConfirmState();
	}
}
