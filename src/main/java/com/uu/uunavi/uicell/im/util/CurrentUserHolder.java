package com.uu.uunavi.uicell.im.util;

import com.uu.engine.user.im.bean.vo.User;

/**
 * The user whose details a screen is about to show: the list or conversation that opens the
 * person-detail, head-photo or verify screen sets it, and that screen reads it in onCreate.
 */
public class CurrentUserHolder {

	private static User user;

	public static User getUser() {
		return user;
	}

	public static void setUser(User u) {
		user = u;
	}

	public static User getCurrentUser() {
		return getUser();
	}

	public static void setCurrentUser(User u) {
		setUser(u);
	}
}
