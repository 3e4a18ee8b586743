/*
 * Keeps the hosting activity in a field and passes JavaScript alerts on to the default
 * WebChromeClient handling unchanged.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面里网页的 javascript 弹出框，显示在所在页面上
 */
class ActivityWebChromeClient extends WebChromeClient {
	final Activity activity;

	ActivityWebChromeClient(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}
}
