/*
 * Feeds the WebView's progress (0 to 100) straight into the page's progress bar and copies each
 * page title into the title bar.
 */
package com.uu.uunavi.uicell.user;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 找回密码网页的载入进度与标题：进度条跟着走，标题栏显示网页的标题
 */
class ForgetPasswordChromeClient extends WebChromeClient {

	private final CellUserForgetPassword activity;

	ForgetPasswordChromeClient(CellUserForgetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// A null title, or a page with no title view, leaves the text as it is.
		if (title != null && activity.title != null) {
			activity.title.setText(title);
		}
	}
}
