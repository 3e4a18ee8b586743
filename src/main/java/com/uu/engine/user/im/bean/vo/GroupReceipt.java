/*
 * Conversation-list row for a group chat, carrying the GroupInfo used for the row's name.
 */
package com.uu.engine.user.im.bean.vo;

/**
 * 会话列表里的群聊会话（带群的资料）
 */
public class GroupReceipt extends ConversationSummary {

	private GroupInfo group;

	public GroupInfo getGroup() {
		return group;
	}

	public void setGroup(GroupInfo group) {
		this.group = group;
	}

	/** 行上的名字是群名；userName 是最后一条消息的发送者 */
	@Override
	public String getName() {
		return group.getShowName();
	}
}
