/*
 * Used both as a one-off callback and as a registered state listener for all groups.
 */
package com.uu.engine.user.im;

/**
 * 群的位置共享状态（查到的、打开或关掉之后的）（在请求的线程里调用）
 */
public interface GroupShareStateListener {

	void onGroupShareChanged(String groupId, boolean sharing);
}
