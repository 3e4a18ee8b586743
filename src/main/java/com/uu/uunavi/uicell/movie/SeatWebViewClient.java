/*
 * Keeps links clicked on the seat page inside the same WebView by loading each URL there.
 */
package com.uu.uunavi.uicell.movie;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 选座页的网页客户端：页面里的链接在本页的WebView里打开，不交给浏览器
 */
final class SeatWebViewClient extends WebViewClient {

	private final CellMovieSelectSeat activity;

	SeatWebViewClient(CellMovieSelectSeat activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// True tells WebView the load is handled here, so no outside browser is opened.
		return true;
	}
}
