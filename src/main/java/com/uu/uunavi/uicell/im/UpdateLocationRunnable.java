/*
 * A UI-thread task that puts the latest statusMessage on the sharing banner.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 列表模式下对方报来新位置（界面线程）：状态条显示距离与时间
 */
class UpdateLocationRunnable implements Runnable {

	private final CellIMConversation activity;

	UpdateLocationRunnable(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs only in list mode (viewState 0) with person sharing active; otherwise the new
		// statusMessage is not shown.
		if (activity.viewState == 0 && activity.isPersonShared()) {
			activity.shareStatusText.setText(activity.statusMessage);
			activity.sharingBanner.setVisibility(View.VISIBLE);
		}
	}
}
