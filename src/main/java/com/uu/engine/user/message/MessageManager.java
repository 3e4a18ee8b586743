/*
 * Reports the unread message count, which is the same as the system-notice unread count that
 * SystemNoticeManager keeps.
 */
package com.uu.engine.user.message;

import com.uu.engine.user.notice.SystemNoticeManager;

/**
 * “我的悠悠”上的消息数：未读的消息就是系统通知的未读数（由 SystemNoticeManager 记着）
 */
public class MessageManager {

	private static final MessageManager instance = new MessageManager();

	public static MessageManager getInstance() {
		return instance;
	}

	public int getUnreadCount() {
		return SystemNoticeManager.getInstance().getUnreadCount();
	}
}
