/*
 * Runs off the UI thread. It merges the friend list only when refreshFriends reports a change. It
 * then counts unread new-friend or contact-match messages and passes that count to onCountChanged.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.ImMessage;

import java.util.Iterator;

/**
 * 回到页面时（工作线程）：从服务器重取有变化的邻友并进列表，数一数没看过的新朋友请求
 */
class RequestRefreshTask implements Runnable {

	private final CellIMFriend activity;

	RequestRefreshTask(CellIMFriend activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (ImContactManager.getInstance().refreshFriends()) {
			activity.mergeFriends(ImContactManager.getInstance().getFriends());
		}
		// Counts messages, not unread totals: a message with 3 unread adds 1.
		int count = 0;
		for (Iterator it = ImContactManager.getInstance().getMessages().iterator(); it.hasNext();) {
			ImMessage msg = (ImMessage) it.next();
			if (msg.getUnreadCount() > 0
					&& (msg.getAccountMsg().isNewFriendMsg() || msg.getAccountMsg().isContactMatchMsg())) {
				count++;
			}
		}
		activity.onCountChanged(count);
	}
}
