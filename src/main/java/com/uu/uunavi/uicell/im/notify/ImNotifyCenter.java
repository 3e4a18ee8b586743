/*
 * Singleton holding at most one listener; a new setListener replaces the old one, and null
 * unregisters it.
 */
package com.uu.uunavi.uicell.im.notify;

/**
 * 聊天通知的转发：把某个会话的新消息通知交给当前登记的接收者，没有接收者时不处理
 */
public class ImNotifyCenter {

	private static final ImNotifyCenter instance = new ImNotifyCenter();

	private volatile ImNotifyListener listener;

	public static ImNotifyCenter getInstance() {
		return instance;
	}

	public void setListener(ImNotifyListener listener) {
		this.listener = listener;
	}

	public void post(String uucode, String type) {
		// The volatile field is read once, so a concurrent setListener(null) cannot clear it
		// between the check and the call.
		ImNotifyListener l = listener;
		if (l != null) {
			l.onImNotify(uucode, type);
		}
	}
}
