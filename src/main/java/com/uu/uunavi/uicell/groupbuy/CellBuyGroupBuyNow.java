/*
 * Shows a full-screen WebView with JavaScript on and loads the buyUrl extra. Without that extra
 * the page stays blank.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 在发布商的网页上购买团购（本应用不能直接买的团购）：打开团购的购买网址
 */
public class CellBuyGroupBuyNow extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Giving the WebView a plain WebViewClient keeps link clicks inside this WebView instead
		// of handing them to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String url = getIntent().getStringExtra("buyUrl");
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
