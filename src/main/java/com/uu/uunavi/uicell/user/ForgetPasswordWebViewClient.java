/*
 * Routes every link the web view would follow to handleUrl.
 */
package com.uu.uunavi.uicell.user;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 找回密码网页里的跳转都交给页面的 handleUrl（到了找回成功的页面就带着UU号关闭）；载完时收起进度条
 */
class ForgetPasswordWebViewClient extends WebViewClient {

	private final CellUserForgetPassword activity;

	ForgetPasswordWebViewClient(CellUserForgetPassword activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.handleUrl(view, url);
		// Returning true means the WebView never loads the link by itself; handleUrl decides what
		// happens.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Hides the bar once a page finishes loading.
		activity.progressBar.setVisibility(View.GONE);
	}
}
