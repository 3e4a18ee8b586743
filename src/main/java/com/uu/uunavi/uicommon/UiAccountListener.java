/*
 * Passes account status changes to whichever page is current when the change arrives.
 */
package com.uu.uunavi.uicommon;

import com.uu.engine.user.account.AccountListener;
import com.uu.engine.user.account.AccountManager;

/**
 * 账户状态变化时通知当前页面：登录过期、在别处登录，其他状态交给它显示
 */
public class UiAccountListener implements AccountListener {

	@Override
	public void onStatusChanged(int status) {
		UIActivity page = UIActivity.gCurrentActivity;
		// With no current page the change is dropped.
		if (page == null) {
			return;
		}
		// Expired and kicked-out states each have their own handler. Every other status goes to
		// the login status display.
		if (status == AccountManager.STATUS_EXPIRED) {
			page.dealUserExpired();
		} else if (status == AccountManager.STATUS_KICKED_OUT) {
			page.dealUserKickedOut();
		} else {
			page.dealLoginStatusDisplay(status);
		}
	}
}
