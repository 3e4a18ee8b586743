/*
 * Wraps one pushed AccountMsg together with an unread count that starts at 1. getBody and
 * getAccountMsg return the same message. getContact resolves the message's uucode to a User
 * through IMUserManager.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.engine.user.im.manager.IMUserManager;
import com.uu.engine.user.im.server.msg.AccountMsg;
import com.uu.engine.user.im.util.ObjectUtils;

/**
 * 服务器推来的一条账号消息（新邻友、通讯录匹配、群邀请、举报等），交给 ImMessageListener
 */
public class ImMessage {

	private final AccountMsg accountMsg;

	/** 没看过时为1 */
	private int unreadCount = 1;

	public ImMessage(AccountMsg accountMsg) {
		this.accountMsg = accountMsg;
	}

	public AccountMsg getAccountMsg() {
		return accountMsg;
	}

	public AccountMsg getBody() {
		return accountMsg;
	}

	/** 消息的对方：消息里的UU号对应的用户（不认识时新建一个只有UU号的） */
	public Contact getContact() {
		// Returns a Contact holding null when the message has no entity or the entity has no
		// uucode.
		String uucode = accountMsg.getMessageEntity() == null ? null : accountMsg.getMessageEntity().getUucode();
		if (uucode == null) {
			return new Contact(null);
		}
		User user = IMUserManager.getInstance().getUser(uucode);
		// A uucode that IMUserManager does not know gets a User built by ObjectUtils.createUser.
		// Each call returns a new Contact object.
		return new Contact(user != null ? user : ObjectUtils.createUser(uucode));
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}
