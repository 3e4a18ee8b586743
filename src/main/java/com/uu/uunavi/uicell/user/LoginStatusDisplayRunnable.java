/*
 * When run, calls updateLoginState on the my-UU page. It must run on the UI thread, because that
 * call redraws the header.
 */
package com.uu.uunavi.uicell.user;

/**
 * 登录状态变了：在UI线程上按新状态重画“我的悠悠”的头部
 */
class LoginStatusDisplayRunnable implements Runnable {

	private final CellUserMyUU activity;
	private final int loginState;

	LoginStatusDisplayRunnable(CellUserMyUU activity, int loginState) {
		this.activity = activity;
		this.loginState = loginState;
	}

	@Override
	public void run() {
		activity.updateLoginState();
	}
}
