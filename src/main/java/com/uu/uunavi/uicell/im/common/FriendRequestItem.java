/*
 * Value holder for one new-friend entry: the requesting user, a numeric message type and the
 * address-book name; the type is stored as given, without checking it against known values.
 */
package com.uu.uunavi.uicell.im.common;

import com.uu.engine.user.im.bean.vo.User;

/**
 * 新邻友列表的一条：请求的人、消息的种类（10001 新邻友，10004 通讯录匹配）与通讯录里的名字
 */
public class FriendRequestItem {

	private User user;

	private int type;

	private String contactName;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
}
