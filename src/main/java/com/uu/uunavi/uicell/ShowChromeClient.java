/*
 * Chrome client that passes JavaScript alerts to the default WebChromeClient handling, so the
 * WebView shows its standard alert dialog.
 */
package com.uu.uunavi.uicell;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ShowChromeClient extends WebChromeClient {
	final CellWebViewShow activity;

	ShowChromeClient(CellWebViewShow activity) {
		super();
		this.activity = activity;
	}
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
	          JsResult result) {
	     return super.onJsAlert(view, url, message, result);
	}
}
