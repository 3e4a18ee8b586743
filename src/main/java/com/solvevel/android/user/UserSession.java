package com.solvevel.android.user;

/**
 * The account logged in to the SDK (null when none).
 */
public class UserSession {
	private static final UserSession instance = new UserSession();
	private volatile String account;

	public static UserSession getInstance() {
		return instance;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
