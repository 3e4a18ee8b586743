/*
 * Shows each JavaScript alert from the seat-selection page as a toast instead of a dialog.
 */
package com.uu.uunavi.uicell.movie;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 选座页的网页提示（alert，如选满了座位）用Toast显示
 */
final class SeatWebChromeClient extends WebChromeClient {

	private final CellMovieSelectSeat activity;

	SeatWebChromeClient(CellMovieSelectSeat activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		UIActivity.showToast(message);
		// Confirming releases the page script waiting on the alert; returning true stops WebView
		// from showing its own dialog as well.
		result.confirm();
		return true;
	}
}
