/*
 * Runnable for an expired login. It shows a toast, then opens the login page through the activity.
 */
package com.uu.uunavi.uicommon;

import com.uu.uunavi.R;

/**
 * 登录过期：提示后打开登录页
 */
public class UserExpiredRunnable implements Runnable {

	private final UIActivity activity;

	public UserExpiredRunnable(UIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The toast is shown before the page changes, so it stays visible over the login page.
		UIActivity.showToast(activity.getString(R.string.cell_login_expired));
		activity.goToLogin();
	}
}
