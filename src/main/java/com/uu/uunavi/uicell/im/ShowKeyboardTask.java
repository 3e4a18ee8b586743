/*
 * A TimerTask runs on the timer's thread, so this one posts to the UI thread before asking the
 * input method manager to show the keyboard for searchInput.
 */
package com.uu.uunavi.uicell.im;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 打开找人页稍后（计时器线程里）：在界面线程弹出键盘对着输入框
 */
class ShowKeyboardTask extends TimerTask {

	private final CellIMSearchResult activity;

	ShowKeyboardTask(CellIMSearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// SHOW_IMPLICIT is a soft request that the system may decline.
				imm.showSoftInput(activity.searchInput, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
}
