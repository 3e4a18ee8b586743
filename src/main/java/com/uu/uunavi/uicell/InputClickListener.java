/*
 * A tap on the input dismisses any popup. If the extra panel is open, it also hides the panel and
 * calls resetAdapter; a hidden panel leaves the adapter alone.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 点输入框：收起更多面板
 */
class InputClickListener implements View.OnClickListener {

	private final CellFeedback feedback;

	InputClickListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onClick(View v) {
		feedback.dismissPopup();
		if (feedback.extraPanel.getVisibility() == View.VISIBLE) {
			feedback.extraPanel.setVisibility(View.GONE);
			feedback.resetAdapter();
		}
	}
}
