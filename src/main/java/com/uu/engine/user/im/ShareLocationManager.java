/*
 * Holds the uucodes of open location-share sessions as strings in a list guarded by the object
 * lock. open ignores null and duplicates, and getSessions returns a copy. closeAll counts and
 * clears under the lock, then calls the given callback first and each registered close listener
 * after it. For example, with 3 open sessions each of them gets onClosed(3).
 */
package com.uu.engine.user.im;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 我向好友共享位置的会话（按对方的UU号）
 */
public class ShareLocationManager {

	public static final ShareLocationManager instance = new ShareLocationManager();

	private final List<String> sessions = new ArrayList<String>();

	/** 全部会话关掉时也要知道的（跟踪位置的、聊天页的） */
	private final CopyOnWriteArrayList<LocationSessionCallback> closeListeners = new CopyOnWriteArrayList<LocationSessionCallback>();

	public void addCloseListener(LocationSessionCallback listener) {
		closeListeners.addIfAbsent(listener);
	}

	/** 进行中的会话，返回副本 */
	public synchronized List<String> getSessions() {
		return new ArrayList<String>(sessions);
	}

	public synchronized void open(String uucode) {
		if (uucode != null && !sessions.contains(uucode)) {
			sessions.add(uucode);
		}
	}

	public synchronized void close(String uucode) {
		sessions.remove(uucode);
	}

	/**
	 * 关闭全部会话
	 */
	public void closeAll(LocationSessionCallback callback) {
		int closed;
		synchronized (this) {
			closed = sessions.size();
			sessions.clear();
		}
		// Callbacks run outside the lock, so they may call getSessions or open without deadlock.
		if (callback != null) {
			callback.onClosed(closed);
		}
		for (LocationSessionCallback l : closeListeners) {
			l.onClosed(closed);
		}
	}
}
