package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.ui.VerificationCodeLoginActivity;

/**
 * 登录页的“快速登录”：打开用手机验证码登录的页面
 */
class UserLoginQuickLoginListener implements View.OnClickListener {

	private final CellUserLogin activity;

	UserLoginQuickLoginListener(CellUserLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideHistoryList();
		activity.startActivity(new Intent(activity, VerificationCodeLoginActivity.class));
	}
}
