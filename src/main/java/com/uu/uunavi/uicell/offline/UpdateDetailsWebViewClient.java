/*
 * Keeps navigation inside the update-details WebView and hides the progress bar when a page
 * finishes.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 更新说明页的网页：链接在本页里打开，加载完时隐藏进度条
 */
class UpdateDetailsWebViewClient extends WebViewClient {
	final CellMapOfflineUpdateDetails activity;

	UpdateDetailsWebViewClient(CellMapOfflineUpdateDetails activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the link in this WebView instead of
		// passing it on to the system.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.progressBar.setVisibility(View.GONE);
	}
}
