/*
 * Makes back step through the web view's history first. The page closes only when there is no web
 * view or no earlier page to go back to.
 */
package com.uu.uunavi.uicell.user;

import android.view.View;

/**
 * 找回密码页的返回：网页能后退时后退一页，否则关闭本页
 */
class ForgetPasswordBackListener implements View.OnClickListener {

	private final CellUserForgetPassword activity;

	ForgetPasswordBackListener(CellUserForgetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.tinchatWebView != null && activity.tinchatWebView.canGoBack()) {
			activity.tinchatWebView.goBack();
		} else {
			activity.finish();
		}
	}
}
