/*
 * Sends one message body to the actor's current conversation through the data manager, reading the
 * conversation id and group flag when run rather than when created.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.bean.vo.MessageBody;

/**
 * 发送线程：把一条消息发到当前会话（先显示为发送中，再按结果标成已发送或发送失败）
 */
class SendMessageRunnable implements Runnable {

	private final IMConversationListViewActor actor;

	private final MessageBody body;

	SendMessageRunnable(IMConversationListViewActor actor, MessageBody body) {
		this.actor = actor;
		this.body = body;
	}

	@Override
	public void run() {
		actor.imDataManager.sendMessage(actor.conversationId, actor.isGroup, body);
	}
}
