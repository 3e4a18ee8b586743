/*
 * Background load for the My UU page. It fetches the current account's info and keeps it on the
 * activity with the nickname and the decoded local avatar, then posts LoginStatusDisplayRunnable
 * with the login status to the UI thread.
 */
package com.uu.uunavi.uicell.user;

import android.graphics.BitmapFactory;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountInfo;

/**
 * “我的悠悠”取用户资料的线程：读当前账号的资料（昵称、本地头像），再在UI线程上按登录状态重画头部
 */
class UserInfoLoadThread extends Thread {

	private final CellUserMyUU activity;

	UserInfoLoadThread(CellUserMyUU activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AccountManager manager = activity.accountManager;
		AccountInfo info = manager.getAccountInfo(manager.getUucode());
		if (info != null) {
			activity.userInfo = info;
			activity.nickname = info.getNickname();
			String avatar = info.getLocalGravatar();
			// A null or empty path skips decoding and leaves avatarBitmap unchanged.
			if (avatar != null && !"".equals(avatar)) {
				activity.avatarBitmap = BitmapFactory.decodeFile(avatar);
			}
		}
		// Posted even when no account info was found.
		activity.runOnUiThread(new LoginStatusDisplayRunnable(activity, manager.getLoginStatus()));
	}
}
