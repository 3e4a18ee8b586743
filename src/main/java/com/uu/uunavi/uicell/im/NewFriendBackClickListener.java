/*
 * The title back button closes the page through onActivityFinished.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 新邻友页的返回：同返回键
 */
class NewFriendBackClickListener implements View.OnClickListener {

	private final CellIMNewFriend activity;

	NewFriendBackClickListener(CellIMNewFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onActivityFinished();
	}
}
