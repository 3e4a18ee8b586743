/*
 * Back button for the update-details web page. It steps back through the WebView's history first
 * and closes the activity only when there is no page to go back to.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;

/**
 * 更新说明页的返回键：网页能后退时后退，否则关闭页面
 */
class BackClickListener implements View.OnClickListener {
	final CellMapOfflineUpdateDetails activity;

	BackClickListener(CellMapOfflineUpdateDetails activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}
}
