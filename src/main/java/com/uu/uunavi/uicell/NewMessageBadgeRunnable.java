/*
 * A Runnable whose branch is fixed when it is built: the panelVisible flag passed in decides
 * between refreshing the activity and showing the badge.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.ImageView;

/**
 * 在界面线程里：面板正显示着就刷新它，否则在底栏那一格上显示新消息标记
 */
final class NewMessageBadgeRunnable implements Runnable {

	private final CellFU1 activity;
	private final ImageView badge;
	private final boolean panelVisible;

	NewMessageBadgeRunnable(CellFU1 activity, ImageView badge, boolean panelVisible) {
		this.activity = activity;
		this.badge = badge;
		this.panelVisible = panelVisible;
	}

	@Override
	public void run() {
		if (panelVisible) {
			activity.refreshActorsVisible();
		} else if (badge != null) {
			badge.setVisibility(View.VISIBLE);
		}
	}
}
