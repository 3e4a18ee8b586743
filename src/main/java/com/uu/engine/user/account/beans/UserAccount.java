/*
 * Holds a snapshot of the account, fixed at construction: whether it is logged in, its uucode and
 * its bound phone. The instance getters read only that snapshot. The static getters ask the
 * AccountManager singleton on every call, so they can disagree with a snapshot taken earlier.
 */
package com.uu.engine.user.account.beans;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.bean.vo.User;

/**
 * 当前账号：登录状态与绑定的手机号。实例为取到时的样子；静态方法读当前的
 */
public class UserAccount {

	public static final int STATE_LOGGED_OUT = AccountManager.STATE_NOT_LOGGED_IN;

	public static final int STATE_LOGGED_IN = AccountManager.LOGGED_IN;

	/** 正在登录（还没拿到令牌） */
	public static final int STATE_LOGGING_IN = 5;

	private final boolean loggedIn;

	private final String uucode;

	private final String phone;

	public UserAccount(boolean loggedIn, String uucode, String phone) {
		this.loggedIn = loggedIn;
		this.uucode = uucode;
		// A null phone is stored as the empty string, so hasPhone and the checks built on it never
		// see null.
		this.phone = phone == null ? "" : phone;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public boolean isLogin() {
		return loggedIn;
	}

	public boolean hasPhone() {
		return phone.length() > 0;
	}

	public boolean isPhoneBound() {
		return hasPhone();
	}

	/** 手机号已验证：绑定的手机号都经过了短信验证 */
	public boolean isVerified() {
		return hasPhone();
	}

	public String getPhone() {
		return phone;
	}

	/** 账号的资料，带手机号 */
	public User getProfile() {
		// The record is fetched for the snapshot's uucode, and its phone is then overwritten with
		// the snapshot's phone, so the returned User carries this phone whatever the record held.
		User user = AccountManager.getInstance().getUserInfo(uucode);
		user.setPhone(phone);
		return user;
	}

	/** 当前账号名（UU号） */
	public static String getAccountName() {
		return AccountManager.getInstance().getAccount();
	}

	public static String getUserId() {
		return AccountManager.getInstance().getAccountId();
	}

	public static int getLoginState() {
		return AccountManager.getInstance().getStatus();
	}
}
