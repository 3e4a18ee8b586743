/*
 * Derives the counter and the finish button from the text length. For example, 103 characters give
 * left -3, shown in red with finish disabled, while 100 characters give 0 and still allow
 * finishing.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.text.Editable;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 文字有变：显示还能写的字数（最多 100，超出时为红色），没写字时完成按钮不可按
 */
class NewPhotosTextWatcher extends AfterTextWatcher {

	private final CellNoteNewPhotos activity;

	NewPhotosTextWatcher(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		int left = 100 - s.length();
		activity.countText.setText(String.valueOf(left));
		activity.countText.setTextColor(left < 0 ? 0xffff0000 : activity.getResources().getColor(R.color.WHITE));
		activity.countLayout.setVisibility(s.length() > 0 ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
		// Whitespace-only text counts as empty, so it cannot be finished even when it is under the
		// limit.
		boolean ok = s.toString().trim().length() > 0 && left >= 0;
		activity.finishButton.setEnabled(ok);
		activity.finishButton.setTextColor(activity.getResources().getColor(ok ? R.color.WHITE : R.color.FONT_CONTENT));
	}
}
