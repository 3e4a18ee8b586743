/*
 * Shows a web page whose title and URL come from the title and url intent extras. Its buttons use
 * FinishClickListener and ExitClickListener. The page runs with JavaScript enabled, GBK as the
 * default text encoding, and a uu object whose showImage opens CellWebViewPictureExample.
 */
package com.uu.uunavi.uicell;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

public class CellWebViewShow extends UIActivity {
	private void initViews() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_title);
		TextView titleTextView = (TextView) layout.findViewById(R.id.title);
		String titleString = this.getIntent().getStringExtra("title");
		titleTextView.setText(titleString);
		findViewById(R.id.Button_HomePage).setOnClickListener(
				new FinishClickListener(this));
		ImageButton imgButtonBack = (ImageButton) findViewById(R.id.imgbutton_back);
		Drawable drawable = this.getResources().getDrawable(R.drawable.bg_back);
		imgButtonBack.setImageDrawable(drawable);
		imgButtonBack.setOnClickListener(new ExitClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		initViews();
		String url = this.getIntent().getStringExtra("url");
		WebView webView = (WebView) this.findViewById(R.id.web_show);
		webView.loadUrl(url);
		webView.setWebChromeClient(new ShowChromeClient(this));// 设置javascript的弹出框
		// Pages can call uu.showImage() because JavaScript is enabled just below.
		webView.addJavascriptInterface(new WebAppInterface(this), "uu");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("GBK");
	}
}
