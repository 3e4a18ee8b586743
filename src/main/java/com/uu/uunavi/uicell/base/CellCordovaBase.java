/*
 * Base activity for web pages: a subclass calls init() to get a full-screen WebView with scripts
 * on and links kept in the view, then loads its URL. onDestroy destroys the view.
 */
package com.uu.uunavi.uicell.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 网页页面的基类：{@link #init()} 建立整页的网页视图，子类再加载地址
 */
public class CellCordovaBase extends UIActivity {

	protected WebView webView;

	/**
	 * 建立网页视图（允许脚本，链接在本页打开）并显示
	 */
	public void init() {
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
