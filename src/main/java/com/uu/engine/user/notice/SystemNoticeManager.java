/*
 * Process-wide singleton holding the system notice unread count, with every read and write
 * synchronized.
 */
package com.uu.engine.user.notice;

/**
 * 系统通知的未读数
 */
public class SystemNoticeManager {

	private static final SystemNoticeManager instance = new SystemNoticeManager();

	private int unreadCount;

	public static SystemNoticeManager getInstance() {
		return instance;
	}

	public synchronized int getUnreadCount() {
		return unreadCount;
	}

	public synchronized void setUnreadCount(int count) {
		// Negative input is clamped, so -3 stores 0.
		unreadCount = count < 0 ? 0 : count;
	}
}
