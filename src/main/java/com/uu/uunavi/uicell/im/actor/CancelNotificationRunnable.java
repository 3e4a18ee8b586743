/*
 * Clears the system notification for the conversation the list shows, through ImManager, using
 * that list's conversation id.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.ImManager;

/**
 * 从通知打开的会话：收起这个会话的通知
 */
class CancelNotificationRunnable implements Runnable {

	private final IMConversationListViewActor actor;

	CancelNotificationRunnable(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		ImManager.getInstance().cancelNotification(actor.conversationId);
	}
}
