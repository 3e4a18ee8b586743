/*
 * Mirrors WebView load progress in the activity's progress bar: shown below 100 percent, hidden at
 * 100, with the bar's value set on every call.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 更新说明页的加载进度
 */
class UpdateDetailsChromeClient extends WebChromeClient {
	final CellMapOfflineUpdateDetails activity;

	UpdateDetailsChromeClient(CellMapOfflineUpdateDetails activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
		activity.progressBar.setProgress(newProgress);
	}
}
