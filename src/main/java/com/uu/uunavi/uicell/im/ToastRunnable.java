/*
 * A UI-thread task that shows a short toast with the given text.
 */
package com.uu.uunavi.uicell.im;

import android.widget.Toast;

/**
 * 在界面线程上提示一句话
 */
class ToastRunnable implements Runnable {

	private final CellIMConversation activity;

	private final String text;

	ToastRunnable(CellIMConversation activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		// Null text or a finishing activity shows nothing, so no toast appears after the page
		// closes.
		if (text != null && !activity.isFinishing()) {
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		}
	}
}
