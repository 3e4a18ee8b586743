/*
 * Only starts the friend list screen. Nothing is added to the blacklist here.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

/**
 * 黑名单标题栏的加号：去邻友列表选人（在他的资料页里加入黑名单）
 */
class BlackListAddClickListener implements View.OnClickListener {

	private final CellIMBlackList activity;

	BlackListAddClickListener(CellIMBlackList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellIMFriend.class));
	}
}
