package com.uu.engine.user.sns;

import com.uu.engine.user.sns.friend.event.FriendChangeListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 朋友圈的邻友：邻友变化的监听器
 */
public class SnsManager3 {

	private static final SnsManager3 instance = new SnsManager3();

	private final CopyOnWriteArrayList<FriendChangeListener> listeners = new CopyOnWriteArrayList<FriendChangeListener>();

	public static SnsManager3 getInstance() {
		return instance;
	}

	public void addListener(FriendChangeListener listener) {
		if (listener != null) {
			listeners.addIfAbsent(listener);
		}
	}

	public void removeListener(FriendChangeListener listener) {
		listeners.remove(listener);
	}

	/** 邻友变了（ImManager2 取到有变化的邻友时调用） */
	public void notifyFriendsChanged() {
		for (FriendChangeListener l : listeners) {
			l.onFriendsChanged();
		}
	}
}
