/*
 * Wraps the other party of an account message; the user may be null.
 */
package com.uu.engine.user.im.bean.vo;

/**
 * 一条账号消息的对方（发来申请、被匹配到的人）
 */
public class Contact {

	private final User user;

	public Contact(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}
}
