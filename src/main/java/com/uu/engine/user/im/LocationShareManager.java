package com.uu.engine.user.im;

/**
 * 群的位置共享是否开着；FriendLocationRegistry 是它
 */
public abstract class LocationShareManager {

	public static final LocationShareManager FriendLocationRegistry = com.uu.engine.user.im.FriendLocationRegistry.INSTANCE;

	public abstract boolean isSharing(String groupId);
}
