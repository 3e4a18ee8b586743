package com.uu.uunavi.uicell.user;

import android.view.View;

/**
 * 登录页的关闭按钮：不登录，关闭登录页
 */
class UserLoginCloseListener implements View.OnClickListener {

	private final CellUserLogin activity;

	UserLoginCloseListener(CellUserLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
