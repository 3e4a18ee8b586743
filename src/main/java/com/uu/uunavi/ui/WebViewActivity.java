/*
 * Shows one web page whose URL comes in the webViewUrl extra, with a progress bar, the page title
 * in the header and a refresh button. Back, from the header button or the key, steps through the
 * WebView history before closing. The WebView is resumed, paused, stopped and destroyed along with
 * the activity. shouldOverrideUrlLoading hands tel: links to the system, loads every other link in
 * the same view and tracks it in currentUrl.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

import com.uu.uunavi.R;
import com.uu.uunavi.util.ValueUtil;

/**
 * 如果当前APP有界面想用到WebView可以继承此Activity
 */
public class WebViewActivity extends Activity {

	private WebView webView;
	private ImageButton refreshButton;
	private ImageButton backButton;
	private ProgressBar progressBar;
	private TextView titleView;

	private String currentUrl = "";
	
	private String[] whiteUris;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview_layout);
		initViews();
		currentUrl = getIntent().getStringExtra("webViewUrl");
		// finish() does not stop onCreate, so return before loadUrl with a blank or null URL.
		if (!ValueUtil.isNotBlank(currentUrl)) {
			finish();
			return;
		}
		webView.loadUrl(currentUrl);

	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			webView.onResume();
			// pauseTimers and resumeTimers act on every WebView in the process, not only this one.
			webView.resumeTimers();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			webView.onPause();
			webView.pauseTimers();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops any load still in progress once the page is no longer visible.
		webView.stopLoading();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			webView.freeMemory();
			webView.destroy();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/** 页面初始化 **/
	public void initViews() {
		whiteUris = getIntent().getStringArrayExtra("white_uri");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setMax(100);
		webView = (WebView) findViewById(R.id.wv);
		refreshButton = (ImageButton) findViewById(R.id.common_title_right_btn);
		refreshButton.setImageResource(R.drawable.title_refresh);
		refreshButton.setVisibility(View.VISIBLE);
		backButton = (ImageButton) findViewById(R.id.common_title_back);
		titleView = (TextView) findViewById(R.id.common_title_name);
		//设置不用缓存
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//滚动条无效果
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: links go to the system through an ACTION_VIEW intent instead of loading in
				// the page.
				if (url.startsWith("tel:")) {//是拨打电话的uri
					Intent call = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(call);
				} else {
					currentUrl = url;
					webView.loadUrl(url);
				}
				// Returning true tells the WebView not to load the URL itself; non-tel links were
				// already loaded just above.
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
				// The bar is shown on every progress update and hidden once loading reaches 100.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// An empty title leaves the previous header text in place.
				if (!TextUtils.isEmpty(title)) {
					titleView.setText(title);
				}
			}

		});

		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the URL the WebView currently shows, which may differ from currentUrl
				// after back navigation.
				webView.loadUrl(webView.getUrl());
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

	}


	/**** 按钮动作 ****/
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			// The back key is always consumed here, so the superclass never sees it.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	};
}
