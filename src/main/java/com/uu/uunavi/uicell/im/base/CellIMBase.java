/*
 * Base activity for the social pages; on each resume it opens the IM connection when an account is
 * logged in and the IM manager reports no connection.
 */
package com.uu.uunavi.uicell.im.base;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImManager;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 社交（即时消息、动态、心情、问生活等）页面的基类：页面显示时，登录了就保持即时消息连接
 */
public class CellIMBase extends UIActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// Checking isConnected first keeps a second connect call from being made while the
		// connection is already up.
		if (AccountManager.getInstance().isLoggedIn() && !ImManager.getInstance().isConnected()) {
			ImManager.getInstance().connect();
		}
	}

	/** 标题栏的返回：关掉本页 */
	protected void back() {
		finish();
	}
}
