/*
 * Marks the open conversation's messages read, passing 2 for a group and 1 for a person; a report
 * conversation is not marked. The list is refreshed in every case.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 后台线程：会话打开了，把它的消息都算已读，再刷新列表
 */
class MarkReadRunnable implements Runnable {

	private final IMConversationListViewActor actor;

	MarkReadRunnable(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		if (actor.isGroup) {
			actor.imDataManager.updateReadStatus(2, actor.conversationId);
		} else if (!actor.isReport) {
			actor.imDataManager.updateReadStatus(1, actor.conversationId);
		}
		actor.refreshFromCallback();
	}
}
