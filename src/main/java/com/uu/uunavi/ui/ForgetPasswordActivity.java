/*
 * Hosts a WebView that loads the password page for the "uucode" passed in the launch intent. Every
 * navigation, including refresh and the first load, goes through handleUrl. A URL containing the
 * login base URL closes the screen and returns its uucode query parameter if one is present. Any
 * other URL loads in the WebView. onCreate must set baseUrl before its first handleUrl call,
 * because handleUrl does nothing while baseUrl is empty.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uu.account.AccountModule;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.BaseActivity;

public class ForgetPasswordActivity extends BaseActivity {

	WebView webView;
	TextView titleView;
	ProgressBar progressBar;

	private ImageButton refreshButton;
	/**
	 * Login URL used as the exit marker. handleUrl ignores every call while this is null or empty.
	 */
	private String baseUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview_layout);

		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		progressBar.setMax(100);

		webView = (WebView)findViewById(R.id.wv);

		ImageButton backButton = (ImageButton) findViewById(R.id.common_title_back);
		refreshButton = (ImageButton) findViewById(R.id.common_title_right_btn);
		refreshButton.setImageResource(R.drawable.title_refresh);
		titleView = (TextView) findViewById(R.id.common_title_name);
		refreshButton.setVisibility(View.VISIBLE);

		WebSettings webSettings = webView.getSettings();
		// JavaScript is on and caching is off, so each load fetches from the network.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// Returning true stops the WebView from navigating on its own; handleUrl decides
				// whether to load the URL or close the screen.
				handleUrl(webView, url);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is shown on every progress update and hidden once progress reaches 100.
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// An empty title leaves the previous title in place.
				if (!TextUtils.isEmpty(title)) {
					titleView.setText(title);
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Refresh reruns handleUrl on the current URL. If the WebView has no URL yet,
				// nothing happens.
				handleUrl(webView, webView.getUrl());
			}

		});

		Bundle bundle = getIntent().getExtras();
		String uucode = bundle.getString("uucode");
		// baseUrl is assigned before the first handleUrl call; otherwise that call would return
		// without loading.
		baseUrl = AccountModule.getInstance().getLoginUrl();
		String url = AccountModule.getInstance().getPasswordUrl(uucode);
		handleUrl(webView, url);
	}
	/**
	 * Resumes the WebView and its timers. resumeTimers and pauseTimers act on all WebViews in the
	 * process, not only this one.
	 */
	public void onResume() {
		super.onResume();
		try {
			webView.onResume();
			webView.resumeTimers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
	public void onPause() {
		super.onPause();
		try {
			webView.onPause();
			webView.pauseTimers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Blanks the page and detaches both clients before destroy, so no further callbacks
			// reach this activity after teardown. Errors are only printed.
			webView.loadUrl("about:blank");
			webView.stopLoading();
			webView.freeMemory();
			webView.clearCache(true);
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.clearHistory();
			webView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void handleUrl(WebView webView, String url) {
		// Null or empty URLs, or a missing baseUrl, return before anything changes, including the
		// progress bar.
		if (url == null || "".equals(url)
				|| baseUrl == null || "".equals(baseUrl)) {
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		// This is a substring test, so any URL that contains baseUrl anywhere counts as the login
		// URL.
		if (url.contains(baseUrl)) {
			String uucode = null;
			// Only the text after the first "?" is scanned. For example, "base?a=1&uucode=X"
			// splits into "a=1" and "uucode=X", and the second gives uucode X. A pair such as
			// "uucode=a=b" splits into 3 parts and is skipped.
			String[] us = url.split("\\?");
			if (us != null && us.length >= 2) {
				String paramstrs = us[1];
				if (paramstrs != null) {
					String[] paramsArray = paramstrs.split("\\&");
					if (paramsArray != null) {
						for (int i = 0; i < paramsArray.length; i++) {
							String paramsstr = paramsArray[i];
							String[] params = paramsstr.split("\\=");
							if (params != null && params.length == 2 && "uucode".equals(params[0])) {
								uucode = params[1];
								break;
							}
						}
					}
				}
			}
			// Without a uucode the activity finishes without setResult, so the caller gets the
			// default canceled result.
			if (uucode != null && !"".equals(uucode)) {
				Intent intent = new Intent();
				intent.putExtra("uucode", uucode);
				this.setResult(RESULT_OK, intent);
			}
			finish();
			return;
		}
		// Any URL that is not the login URL is loaded in the WebView.
		webView.loadUrl(url);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. It steps back through the WebView history first and closes only
		// when there is no history left.
		boolean isConsume = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null && webView.canGoBack()){
				webView.goBack();
			}else{
				finish();
			}
			isConsume = true;
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}
}
