/*
 * Shared instance whose isSharing passes the group id to FriendLocationRegistry.isSharing.
 */
package com.uu.engine.user.im;

/**
 * 群的位置共享是否开着：问 FriendLocationRegistry
 */
public class LocationShareManager {

	public static final LocationShareManager FriendLocationRegistry = new LocationShareManager();

	public boolean isSharing(String groupId) {
		// The full package name makes this call reach the class, not the field of the same simple
		// name.
		return com.uu.engine.user.im.FriendLocationRegistry.isSharing(groupId);
	}
}
