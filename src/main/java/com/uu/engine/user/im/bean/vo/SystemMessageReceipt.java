/*
 * Conversation-list row for system messages, carrying the latest SystemMessage next to the summary
 * fields.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.engine.user.systemmessage.model.SystemMessage;

/**
 * 会话列表里的系统消息会话（带最近的一条系统消息）
 */
public class SystemMessageReceipt extends ConversationSummary {

	private SystemMessage systemMessage;

	public SystemMessage getSystemMessage() {
		return systemMessage;
	}

	public void setSystemMessage(SystemMessage systemMessage) {
		this.systemMessage = systemMessage;
	}
}
