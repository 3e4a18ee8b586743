/*
 * Keeps the other-reason text within maxReasonLength, shows the count as typed/limit, and stores
 * the trimmed text as the reason.
 */
package com.uu.uunavi.uicell.im;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * “其他原因”的输入：最多 maxReasonLength 个字，计数显示已输入/上限，输入的文字即为原因
 */
class ReasonTextWatcher extends AfterTextWatcher {

	private final CellIMPersonLift activity;

	ReasonTextWatcher(CellIMPersonLift activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > activity.maxReasonLength) {
			// Deleting from the Editable runs this watcher again, and that second pass updates the
			// count and reason. Returning here avoids doing that work twice.
			s.delete(activity.maxReasonLength, s.length());
			return;
		}
		activity.countText.setText(s.length() + "/" + activity.maxReasonLength);
		activity.reasonText = s.toString().trim();
		activity.updateConfirmState();
	}
}
