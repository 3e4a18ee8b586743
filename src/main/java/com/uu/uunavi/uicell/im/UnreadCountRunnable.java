/*
 * A UI-thread task that updates the unread badge in map mode.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 地图模式下的未读条数（界面线程）：有未读时显示条数，没有时收起
 */
class UnreadCountRunnable implements Runnable {

	private final CellIMConversation activity;

	private final int count;

	UnreadCountRunnable(CellIMConversation activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public void run() {
		// If unreadText is null, the task does nothing.
		if (activity.unreadText == null) {
			return;
		}
		// For example, a count of 3 shows "3". A count of 0 or less hides the badge with GONE, so
		// it takes no space.
		if (count > 0) {
			activity.unreadText.setText(String.valueOf(count));
			activity.unreadText.setVisibility(View.VISIBLE);
		} else {
			activity.unreadText.setVisibility(View.GONE);
		}
	}
}
