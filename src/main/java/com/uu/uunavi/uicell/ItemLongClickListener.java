/*
 * Copies a feedback message's text to the clipboard on long press. Returning true consumes the
 * press; false lets it pass for the header, out-of-range rows or messages without text.
 */
package com.uu.uunavi.uicell;

import android.text.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.business.feedback.bean.FeedbackMessage;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 长按文字消息：把文字复制到剪贴板
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final CellFeedback feedback;

	ItemLongClickListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is the header, and rows map to messages at position minus one.
		if (position < 1 || position > feedback.messages.size()) {
			return false;
		}
		FeedbackMessage message = (FeedbackMessage) feedback.messages.get(position - 1);
		if (message.text == null || "".equals(message.text)) {
			return false;
		}
		// The clipboard manager is fetched on each press and stored in the screen's field.
		feedback.clipboard = (ClipboardManager) feedback.getSystemService(Context.CLIPBOARD_SERVICE);
		feedback.clipboard.setText(message.text);
		UIActivity.showToast("已复制");
		return true;
	}
}
