/*
 * A long press on the input offers a paste popup. If the clipboard holds text, it inflates the
 * popup, wires its button to pasteClickListener, and shows it just below the input. It then starts
 * playThread, which dismisses the popup after 3000 ms.
 */
package com.uu.uunavi.uicell;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;

import com.uu.uunavi.R;

/**
 * 长按输入框：剪贴板有文字时弹出粘贴按钮，3秒后自动关掉
 */
class InputLongClickListener implements View.OnLongClickListener {

	private final CellFeedback feedback;

	InputLongClickListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public boolean onLongClick(View v) {
		// An open popup consumes the long press, so no second popup or timer is created.
		if (feedback.popupWindow != null && feedback.popupWindow.isShowing()) {
			return true;
		}
		feedback.clipboard = (ClipboardManager) feedback.getSystemService(Context.CLIPBOARD_SERVICE);
		if (feedback.clipboard == null || !feedback.clipboard.hasText()) {
			// Returning false lets the view's default long-press behaviour run when there is
			// nothing to paste.
			return false;
		}
		View layout = View.inflate(feedback, R.layout.feedback_paste_popup, null);
		layout.findViewById(R.id.feedback_paste_button).setOnClickListener(feedback.pasteClickListener);
		// The sizes are in dp. On a screen with density 3.0, the popup is 300 by 150 pixels and is
		// raised 30 pixels.
		float density = feedback.getResources().getDisplayMetrics().density;
		feedback.popupWindow = new PopupWindow(layout, (int) (100 * density), (int) (50 * density));
		feedback.popupWindow.showAsDropDown(v, 0, (int) (-10 * density));
		feedback.playThread = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					feedback.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The check and the nulling keep a popup that was already closed by
							// hand from being dismissed again.
							if (feedback.popupWindow != null && feedback.popupWindow.isShowing()) {
								feedback.popupWindow.dismiss();
								feedback.popupWindow = null;
							}
						}
					});
				} catch (InterruptedException e) {
					// 已被手动关掉
				}
			}
		};
		feedback.playThread.start();
		return true;
	}
}
