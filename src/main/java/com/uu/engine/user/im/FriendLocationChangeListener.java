/*
 * Called only when a group's sharing state actually changes; a repeated state sends nothing.
 */
package com.uu.engine.user.im;

/**
 * 一个群的位置共享开始或结束了
 */
public interface FriendLocationChangeListener {

	void onShareChanged(String groupId, boolean sharing);
}
