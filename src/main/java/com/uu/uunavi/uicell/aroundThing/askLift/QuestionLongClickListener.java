/*
 * Copies the question's text to the clipboard on a long press, confirms with a short toast, and
 * consumes the event by returning true.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.text.SpannableString;
import android.view.View;
import android.widget.Toast;

/**
 * A long press on the question copies its text.
 */
final class QuestionLongClickListener implements View.OnLongClickListener {

	private final CellAskLifeDetial page;
	private final SpannableString text;

	QuestionLongClickListener(CellAskLifeDetial page, SpannableString text) {
		this.page = page;
		this.text = text;
	}

	@Override
	public boolean onLongClick(View view) {
		// The clipboard service is fetched on first use and kept on the page, so later long
		// presses reuse it.
		if (page.clipboard == null) {
			page.clipboard = (android.text.ClipboardManager) page.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		}
		// The loaded question's text is used when there is one; the spannable given at
		// construction is only the fallback while the page's question is null.
		page.clipboard.setText(page.question != null ? page.question.getQuestionText() : text.toString());
		Toast.makeText(page, "已复制", Toast.LENGTH_SHORT).show();
		return true;
	}
}
