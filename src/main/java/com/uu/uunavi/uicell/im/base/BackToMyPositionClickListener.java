/*
 * Click listener that, on every tap, asks the owning map page to toggle whether the map follows
 * the user's position.
 */
package com.uu.uunavi.uicell.im.base;

import android.view.View;

/**
 * “回到我的位置”按钮：切换是否跟随我的位置
 */
class BackToMyPositionClickListener implements View.OnClickListener {

	private final CellIMMapBase activity;

	BackToMyPositionClickListener(CellIMMapBase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchFollowMode();
	}
}
