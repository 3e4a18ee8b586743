/*
 * Fourth bottom tab: hides the badge that ImFriendHandler shows, then switches CellFU1 to
 * MODE_FOUND.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 首页底栏第四格：打开发现面板，清掉它的新消息标记
 */
final class FoundTabClickListener implements View.OnClickListener {

	private final CellFU1 activity;

	FoundTabClickListener(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.fourthTabExtraIcon.setVisibility(View.GONE);
		activity.setModeVisibility(CellFU1.MODE_FOUND);
	}
}
