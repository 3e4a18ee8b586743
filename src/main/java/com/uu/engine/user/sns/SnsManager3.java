package com.uu.engine.user.sns;

import com.uu.engine.user.sns.friend.event.FriendChangeListener;
import com.uu.engine.user.sns.server.SnsRequest;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 朋友圈的邻友：邻友变化的监听器；朋友圈的新消息（别人对自己动态的评论与赞）的条数
 */
public class SnsManager3 {

	private static final SnsManager3 instance = new SnsManager3();

	private final CopyOnWriteArrayList<FriendChangeListener> listeners = new CopyOnWriteArrayList<FriendChangeListener>();

	private final SnsRequest request = new SnsRequest();

	private volatile int unreadCount;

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

	/** 向服务器取新消息的条数（在工作线程里调用）；取不到时留着上次的 */
	public int requestUnreadCount() {
		int count = request.fetchUnreadCount();
		if (count >= 0) {
			unreadCount = count;
		}
		return unreadCount;
	}

	/** 上次取到的新消息条数 */
	public int getUnreadCount() {
		return unreadCount;
	}

	/** 新消息是否都看过了（上次取到的条数为0） */
	public boolean isUnreadCleared() {
		return unreadCount == 0;
	}
}
