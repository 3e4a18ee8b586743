/*
 * On the UI thread, clears the status message and hides the sharing banner together.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 列表模式下收起位置共享的状态条（界面线程）
 */
class HideSharingRunnable implements Runnable {

	private final CellIMConversation activity;

	HideSharingRunnable(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.statusMessage = "";
		activity.sharingBanner.setVisibility(View.GONE);
	}
}
