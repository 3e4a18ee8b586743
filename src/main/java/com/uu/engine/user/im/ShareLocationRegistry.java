package com.uu.engine.user.im;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 和好友的位置共享：进行中的会话记在 {@link ShareLocationManager}；共享开始或结束时通知 listeners
 */
public class ShareLocationRegistry {

	public static final ShareLocationRegistry INSTANCE = new ShareLocationRegistry();

	public static final List<ShareLocationChangeListener> listeners = new CopyOnWriteArrayList<ShareLocationChangeListener>();

	/** 正和这个好友共享位置 */
	public static boolean isSharing(long uucode) {
		return ShareLocationManager.instance.getSessions().contains(String.valueOf(uucode));
	}
}
