package com.uu.engine.user.im.bean.vo;

import com.uu.engine.user.im.server.msg.AccountMsg;

/**
 * 服务器推来的一条账号消息（新邻友、通讯录匹配、群邀请、举报等），交给 ImMessageListener
 */
public class ImMessage {

	private final AccountMsg accountMsg;

	public ImMessage(AccountMsg accountMsg) {
		this.accountMsg = accountMsg;
	}

	public AccountMsg getAccountMsg() {
		return accountMsg;
	}

	public AccountMsg getBody() {
		return accountMsg;
	}
}
