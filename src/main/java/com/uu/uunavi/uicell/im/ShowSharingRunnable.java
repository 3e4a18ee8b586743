/*
 * A UI-thread task that only makes the sharing banner visible; it neither checks the view state
 * nor sets the status text.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 列表模式下显示“位置共享中”的状态条（界面线程）
 */
class ShowSharingRunnable implements Runnable {

	private final CellIMConversation activity;

	ShowSharingRunnable(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sharingBanner.setVisibility(View.VISIBLE);
	}
}
