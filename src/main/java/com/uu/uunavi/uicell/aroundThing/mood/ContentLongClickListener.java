/*
 * Copies a text captured at construction to the clipboard on a long press. It reuses the page's
 * clipboard field, which it creates on first use.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

/**
 * A long press on the mood's text copies it.
 */
final class ContentLongClickListener implements View.OnLongClickListener {

	private final CellMoodDetial page;
	private final CharSequence text;

	ContentLongClickListener(CellMoodDetial page, CharSequence text) {
		this.page = page;
		this.text = text;
	}

	@Override
	public boolean onLongClick(View view) {
		if (page.clipboard == null) {
			page.clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		page.clipboard.setText(text.toString());
		Toast.makeText(page, "已复制", Toast.LENGTH_SHORT).show();
		// Returning true consumes the long press.
		return true;
	}
}
