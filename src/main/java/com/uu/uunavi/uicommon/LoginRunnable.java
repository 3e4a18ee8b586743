/*
 * Runnable that shows the login page. If a login page is already open it returns to that page;
 * otherwise it starts a new one from the given activity.
 */
package com.uu.uunavi.uicommon;

import android.content.Intent;

import com.uu.uunavi.uicell.user.CellUserLogin;

/**
 * 打开登录页（登录页已打开时回到它）
 */
public class LoginRunnable implements Runnable {

	private final UIActivity activity;

	public LoginRunnable(UIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Returning to the open login page keeps a second copy from being stacked.
		if (UIActivity.IsActivityOpened(CellUserLogin.class).booleanValue()) {
			UIActivity.ExitToActivity(CellUserLogin.class);
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, CellUserLogin.class);
			activity.startActivity(intent);
		}
	}
}
