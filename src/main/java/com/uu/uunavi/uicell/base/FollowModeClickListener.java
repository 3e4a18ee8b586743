/*
 * Click listener that calls toggleFollowMode on the held CellViewBase page at each click.
 */
package com.uu.uunavi.uicell.base;

import android.view.View;

/**
 * “回到我的位置”按钮：切换是否跟随我的位置
 */
class FollowModeClickListener implements View.OnClickListener {

	private final CellViewBase activity;

	FollowModeClickListener(CellViewBase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleFollowMode();
	}
}
