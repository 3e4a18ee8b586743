/*
 * Copies the moment's text to the system clipboard on a long press and confirms with a toast.
 */
package com.uu.uunavi.uicell.sns;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

/**
 * 动态详情：长按动态的文字，复制下来
 */
class ContentLongClickListener implements View.OnLongClickListener {

	private final CellSnsDetail activity;

	ContentLongClickListener(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		// The clipboard service is fetched on the first long press and kept on the page, where the
		// comment list's long press reuses it.
		if (activity.clipboardManager == null) {
			activity.clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		activity.clipboardManager.setText(activity.contentText.getText());
		Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
		// Returning true consumes the long press, so no click fires after it.
		return true;
	}
}
