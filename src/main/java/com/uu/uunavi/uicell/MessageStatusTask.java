/*
 * Checks for unread chat messages. Without a signed-in user code it does nothing; when the chat
 * manager reports any unread, it posts a badge update for the second tab to the UI thread.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.user.im.ImConnection;
import com.uu.engine.user.im.ImChatManager;

/**
 * 取未读消息：当前账号有未读的聊天消息时，在聊天格上标出
 */
final class MessageStatusTask implements Runnable {

	private final CellFU1 activity;

	MessageStatusTask(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String userCode = ImConnection.instance.getUserCode();
		if (userCode == null || userCode.length() == 0) {
			return;
		}
		if (ImChatManager.getInstance().getUnreadCount() > 0) {
			// isShown is read on the calling thread and passed into the badge runnable.
			activity.runOnUiThread(new NewMessageBadgeRunnable(activity, activity.secondTabExtraIcon, activity.imMainActor.isShown()));
		}
	}
}
