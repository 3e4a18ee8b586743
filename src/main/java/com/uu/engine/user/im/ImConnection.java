/*
 * Keeps the one shared record of which UU code the instant-message connection serves, and passes
 * connection-state changes to the registered listeners, each of which is added only once.
 */
package com.uu.engine.user.im;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 即时消息连接的状态：为哪个UU号连着，状态变化时通知监听器（连接本身见 ImManager）
 */
public class ImConnection {

	public static final ImConnection instance = new ImConnection();

	private final CopyOnWriteArrayList<ImStateListener> listeners = new CopyOnWriteArrayList<ImStateListener>();

	private String userCode;

	public void addListener(ImStateListener listener) {
		if (listener != null) {
			listeners.addIfAbsent(listener);
		}
	}

	public void removeListener(ImStateListener listener) {
		listeners.remove(listener);
	}

	/** 连接所属的UU号；换了人时旧的连接断开 */
	public void setUserCode(String userCode) {
		String old;
		synchronized (this) {
			old = this.userCode;
			this.userCode = userCode;
		}
		// Only a switch from one known code to a different one drops a live connection. Setting
		// the first code, or the same code again, keeps it. The disconnect runs after the lock is
		// released.
		if (old != null && !old.equals(userCode) && ImManager.getInstance().isConnected()) {
			ImManager.getInstance().disconnect();
		}
	}

	public synchronized String getUserCode() {
		return userCode;
	}

	void notifyState(boolean connected) {
		for (ImStateListener l : listeners) {
			l.onImStateChanged(connected);
		}
	}
}
