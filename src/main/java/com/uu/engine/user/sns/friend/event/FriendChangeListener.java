/*
 * Single callback with no arguments, so it says only that friends changed and not which ones.
 */
package com.uu.engine.user.sns.friend.event;

/**
 * 邻友有变化（加了或删了）时的回调
 */
public interface FriendChangeListener {

	void onFriendsChanged();
}
