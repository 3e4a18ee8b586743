/*
 * Registered per group through FriendLocationRegistry.groupObservers, and called only when a poll
 * returns non-null locations.
 */
package com.uu.engine.user.im;

import com.uu.engine.user.im.bean.vo.SharedLocation;

/**
 * 群里共享中的成员的位置取回了（在取位置的线程里调用）
 */
public interface GroupLocationListener {

	void onGroupLocations(String groupId, SharedLocation[] locations);
}
