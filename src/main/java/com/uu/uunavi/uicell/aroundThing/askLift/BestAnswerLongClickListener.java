/*
 * Puts the answer text on the legacy android.text ClipboardManager, which is cached on the page.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;
import android.widget.Toast;

/**
 * A long press on the shown answer copies its text.
 */
final class BestAnswerLongClickListener implements View.OnLongClickListener {

	private final CellAskLifeDetial page;

	BestAnswerLongClickListener(CellAskLifeDetial page) {
		this.page = page;
	}

	@Override
	public boolean onLongClick(View view) {
		if (page.bestAnswer == null || page.bestAnswer.getAnswer() == null) {
			// Returning false leaves the press unhandled when there is no text.
			return false;
		}
		if (page.clipboard == null) {
			// Looked up on first use and kept on the page for later presses.
			page.clipboard = (android.text.ClipboardManager) page.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		}
		page.clipboard.setText(page.bestAnswer.getAnswer());
		Toast.makeText(page, "已复制", Toast.LENGTH_SHORT).show();
		// Returning true consumes the long press.
		return true;
	}
}
