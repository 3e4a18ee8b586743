/*
 * Shows the designated-driving web service in a WebView under a title bar with back and refresh
 * buttons. onCreate finishes at once when the configured URL is blank. Otherwise appendLocation
 * adds the last AMap location, converted with the Baidu converter, and the page loads. Links stay
 * in the WebView except tel: links, which go to the system, and back walks the page history before
 * closing. Geolocation is granted only to an origin matching the configured service URL, and the
 * WebView follows the activity's resume, pause, stop and destroy.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.util.ValueUtil;
import com.uu.view.MapPickPOI;

public class DesignatedDrivingActivity extends Activity {

	/**
	 * Read when the activity is constructed. appendLocation replaces it, and isServiceOrigin reads
	 * the configured value again instead of this field.
	 */
	private String url = ServiceUrlConfig.getInstance().getDesignatedDrivingUrl();
	private ProgressBar progressBar;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview_layout);
		initViews();
		// finish is followed by return, so loadUrl does not run on a blank URL.
		if (!ValueUtil.isNotBlank(url)) {
			finish();
			return;
		}
		// Location is added after the blank check, so a set URL gains lng and lat in converted
		// coordinates.
		appendLocation();
		webView.loadUrl(url);
	}

	private void appendLocation() {
		// Without a last known location the URL stays as configured.
		AMapLocation location = AMapLocationManager.getInstance().getLastLocation();
		if (location != null) {
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();
			LatLng sourceLatLng = new LatLng(latitude, longitude);
			CoordinateConverter converter = new CoordinateConverter();
			// COMMON tells the converter the input's coordinate type; convert returns the point in
			// the Baidu SDK's coordinate system.
			converter.from(CoordinateConverter.CoordType.COMMON);
			converter.coord(sourceLatLng);
			LatLng desLatLng = converter.convert();
			// The base is read from the config again, and lng and lat are joined with '&' after
			// the configured URL as it is.
			url = ServiceUrlConfig.getInstance().getDesignatedDrivingUrl() + "&lng=" + desLatLng.longitude + "&lat="
					+ desLatLng.latitude;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Exceptions are caught so a WebView failure does not break the lifecycle call.
			// pauseTimers in onPause affects every WebView in the process, and resumeTimers here
			// undoes it.
			webView.onResume();
			webView.resumeTimers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			webView.onPause();
			webView.pauseTimers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Loading stops whenever the screen is no longer visible.
		webView.stopLoading();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			webView.freeMemory();
			webView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setMax(100);
		webView = (WebView) findViewById(R.id.wv);
		final ImageButton refreshBtn = (ImageButton) findViewById(R.id.common_title_right_btn);
		refreshBtn.setImageResource(R.drawable.title_refresh);
		refreshBtn.setVisibility(View.VISIBLE);
		final ImageButton backBtn = (ImageButton) findViewById(R.id.common_title_back);
		final TextView title = (TextView) findViewById(R.id.common_title_name);
		title.setText("代驾");
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: links go to the system through ACTION_VIEW, and every other URL loads in
				// this same WebView. Returning true tells the WebView the load has been handled.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					DesignatedDrivingActivity.this.startActivity(intent);
				} else {
					webView.loadUrl(url);
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100 against the bar's max. At 40 the bar shows 40%, and
				// only a value of exactly 100 hides it again.
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}

			

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Permission is granted only when isServiceOrigin matches. Passing false for
				// retain means the answer is not remembered, so each request is decided again.
				callback.invoke(origin, isServiceOrigin(origin), false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

		});
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reloads whichever page is current, not the initial URL with the location.
				webView.loadUrl(webView.getUrl());
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like the hardware back key in onKeyDown, this steps back in page history first
				// and finishes only when there is none.
				if (webView != null && webView.canGoBack())
					webView.goBack();
				else {
					finish();
				}
			}
		});
	}

	/**
	 * The ordering bar (DesignatedBottomActor) takes a point picked on the map before the current
	 * position. This page shows the service's web page and no map, so nothing is picked on it.
	 */
	public final MapPickPOI getSelectedMarker() {
		return null;
	}

	private boolean isServiceOrigin(String origin) {
		String serviceUrl = ServiceUrlConfig.getInstance().getDesignatedDrivingUrl();
		// A blank configured URL or a null origin denies access.
		if (!ValueUtil.isNotBlank(serviceUrl) || origin == null) {
			return false;
		}
		Uri base = Uri.parse(serviceUrl);
		Uri requested = Uri.parse(origin);
		// Scheme and host are compared ignoring case, and ports must be equal. Uri.getPort gives
		// -1 when no port is written, so an origin with :443 does not match a configured URL
		// without a port.
		return base.getScheme() != null && base.getHost() != null
				&& base.getScheme().equalsIgnoreCase(requested.getScheme())
				&& base.getHost().equalsIgnoreCase(requested.getHost())
				&& base.getPort() == requested.getPort();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
