/*
 * Keeps UU codes under the instance lock. open ignores null and duplicates, and getSessions
 * returns a copy that callers may change freely.
 */
package com.uu.engine.user.im;

import java.util.ArrayList;
import java.util.List;

/**
 * 我跟随好友位置的会话（按对方的UU号）
 */
public class FollowLocationManager {

	public static final FollowLocationManager instance = new FollowLocationManager();

	private final List<String> sessions = new ArrayList<String>();

	/** 进行中的会话，返回副本 */
	public synchronized List<String> getSessions() {
		return new ArrayList<String>(sessions);
	}

	public synchronized void open(String uucode) {
		if (uucode != null && !sessions.contains(uucode)) {
			sessions.add(uucode);
		}
	}

	/**
	 * 关闭全部会话
	 */
	public void closeAll(LocationSessionCallback callback) {
		int closed;
		synchronized (this) {
			// The count and the clear happen under the lock. The callback runs outside the lock
			// with the number of sessions removed, which is 0 if none were open.
			closed = sessions.size();
			sessions.clear();
		}
		if (callback != null) {
			callback.onClosed(closed);
		}
	}
}
