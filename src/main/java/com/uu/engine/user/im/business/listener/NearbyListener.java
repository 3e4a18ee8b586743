/*
 * Callback delivering nearby users with locations, or null on failure.
 */
package com.uu.engine.user.im.business.listener;

import java.util.List;

/**
 * 附近的人取回后的回调（在请求的线程里调用）：users 是带位置的 User，失败时为null
 */
public interface NearbyListener {

	void onNearbyUsers(List users);
}
