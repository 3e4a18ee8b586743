/*
 * Keeps, in static state, the UU code of the account that owns the IM session. Whenever a
 * different code is set, it calls onSessionChanged on every registered listener. Listeners live in
 * a copy-on-write list, so they can be added or removed while a notification loop runs.
 */
package com.uu.engine.user.im.session;

import com.uu.engine.user.im.ImSessionListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 即时消息会话服务：记着会话所属账号的UU号，账号变了时通知监听器
 */
public class ImSessionService {

	private static final CopyOnWriteArrayList<ImSessionListener> listeners = new CopyOnWriteArrayList<ImSessionListener>();

	private static String uucode;

	public static void addListener(ImSessionListener listener) {
		if (listener != null) {
			listeners.addIfAbsent(listener);
		}
	}

	public static void removeListener(ImSessionListener listener) {
		listeners.remove(listener);
	}

	/** 会话所属账号；与原来的不同时通知监听器 */
	public static void setUucode(String value) {
		synchronized (ImSessionService.class) {
			// This is a null-safe comparison: setting the same code again, or null twice, returns
			// without notifying anyone.
			if (value == null ? uucode == null : value.equals(uucode)) {
				return;
			}
			uucode = value;
		}
		// Listeners are called after the lock is released, so other threads can set the code while
		// the listeners run.
		for (ImSessionListener l : listeners) {
			l.onSessionChanged();
		}
	}
}
