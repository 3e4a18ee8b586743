/*
 * Session keeps one login's token, user name and login time in static fields shared by the whole
 * process; the token and name are also public, so code can change them without going through the
 * setters.
 */
package com.uu.uunavi.ui.viewmodel;

public class AppState {
	public static class Session{
		public static String authToken;
		public static String userName;
		private static long loginTime;

		public static String getAuthToken() {
			return authToken;
		}

		public static void setAuthToken(String token) {
			authToken = token;
		}

		public static String getUserName() {
			return userName;
		}

		public static void setUserName(String userName) {
			Session.userName = userName;
		}

		public static long getLoginTime() {
			return loginTime;
		}

		public static void setLoginTime(long loginTime) {
			Session.loginTime = loginTime;
		}
	}
}
