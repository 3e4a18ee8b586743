/*
 * Holds one long and two strings in static fields, so each value is shared by the whole process
 * and lasts while the class stays loaded. They are read and written through plain static accessors
 * with no locking.
 */
package com.uu.uunavi.ui.viewmodel;

/**
 * 绑定手机时在进程内保存的状态：验证码发送时间（秒）、流水号和手机号，重新打开界面时据此恢复倒计时
 */
public class Session {

	private static long loginTime;
	private static String authToken;
	private static String userName;

	public static long getLoginTime() {
		return loginTime;
	}

	public static void setLoginTime(long loginTime) {
		Session.loginTime = loginTime;
	}

	public static String getAuthToken() {
		return authToken;
	}

	public static void setAuthToken(String authToken) {
		Session.authToken = authToken;
	}

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String userName) {
		Session.userName = userName;
	}
}
