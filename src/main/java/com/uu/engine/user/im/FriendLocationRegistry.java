package com.uu.engine.user.im;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 群的位置共享：记着正在共享位置的群；共享开始或结束时通知 listeners
 */
public class FriendLocationRegistry {

	public static final FriendLocationRegistry INSTANCE = new FriendLocationRegistry();

	public static final List<FriendLocationChangeListener> listeners = new CopyOnWriteArrayList<FriendLocationChangeListener>();

	private static final Set<String> sharingGroups = new HashSet<String>();

	/** 这个群正在共享位置 */
	public static synchronized boolean isSharing(String groupId) {
		return sharingGroups.contains(groupId);
	}

	/** 记下群的位置共享开始或结束，有变化时通知监听器 */
	public static void setSharing(String groupId, boolean sharing) {
		boolean changed;
		synchronized (FriendLocationRegistry.class) {
			changed = sharing ? sharingGroups.add(groupId) : sharingGroups.remove(groupId);
		}
		if (changed) {
			for (FriendLocationChangeListener l : listeners) {
				l.onShareChanged(groupId, sharing);
			}
		}
	}
}
