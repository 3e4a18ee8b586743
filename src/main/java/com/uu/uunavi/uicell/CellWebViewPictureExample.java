/*
 * Displays a sample-photo page from a local HTML asset in a WebView under a fixed title. The home
 * button only finishes this activity. The back button exits to the home activity class that
 * ActivityStack reports, if there is one. WebView settings keep their defaults here, so JavaScript
 * stays off, unlike in CellWebViewShow.
 */
package com.uu.uunavi.uicell;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.UIActivity;

public class CellWebViewPictureExample extends UIActivity {
	private final String url = "file:///android_asset/webview/image.html";
	private void initViews() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_title);
		TextView titleTextView = (TextView) layout.findViewById(R.id.title);
		String titleString = "照片样例";
		titleTextView.setText(titleString);
		findViewById(R.id.Button_HomePage).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageButton imgButtonBack = (ImageButton) findViewById(R.id.imgbutton_back);
		Drawable drawable = this.getResources().getDrawable(R.drawable.bg_back);
		imgButtonBack.setImageDrawable(drawable);
		imgButtonBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no home class registered, the back button does nothing.
				Class<?> activityClass = ActivityStack.getHomeActivityClass();
				if (activityClass != null)
					UIActivity.ExitToActivity(activityClass);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		initViews();
		WebView webView = (WebView) this.findViewById(R.id.web_show);
		webView.loadUrl(url);
		webView.setWebChromeClient(new ActivityWebChromeClient(this));// 设置javascript的弹出框
	}
}
