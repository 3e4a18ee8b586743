/*
 * Static helpers that query account data through AccountManager. Call requestScretMail before
 * requestScretPhone, because the phone query combines the email binding stored by the earlier
 * call; if requestScretMail has not run, null is passed.
 */
package com.uu.uunavi.uicell.user;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.data.FindPasswordInfo;
import com.uu.engine.user.account.data.UserAccountInfo;

import org.json.JSONObject;

/**
 * 账号页向服务器查询的几件事（都在工作线程里调用）：找回密码用的邮箱与手机、账号管理页的资料
 */
class UserV3Utils {

	/** 上次查到的邮箱绑定，requestScretPhone 把它与手机合在一起；没有查到时为null */
	private static JSONObject secretMail;

	/** 查询当前账号绑定的邮箱 */
	static synchronized void requestScretMail() {
		// Both mail and phone methods lock on the class, so the stored binding is not replaced in
		// the middle of a phone query.
		secretMail = AccountManager.getInstance().getEmailBinding();
	}

	/** 查询当前账号绑定的手机，与先查到的邮箱一起作为找回密码的绑定情况 */
	static synchronized FindPasswordInfo requestScretPhone() {
		return AccountManager.getInstance().getBindInfo(secretMail);
	}

	/**
	 * Not synchronized, because it uses no shared field.
	 */
	static UserAccountInfo requestUserAccountInfo() {
		return AccountManager.getInstance().getUserAccountInfo();
	}
}
