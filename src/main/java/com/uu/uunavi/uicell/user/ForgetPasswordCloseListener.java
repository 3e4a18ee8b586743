package com.uu.uunavi.uicell.user;

import android.view.View;

/**
 * 找回密码页的关闭按钮：不管网页走到哪一步，关闭本页
 */
class ForgetPasswordCloseListener implements View.OnClickListener {

	private final CellUserForgetPassword activity;

	ForgetPasswordCloseListener(CellUserForgetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
