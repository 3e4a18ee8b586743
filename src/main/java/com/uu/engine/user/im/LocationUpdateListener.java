/*
 * Told through LocationObservers, only with a non-null location fetched for that person.
 */
package com.uu.engine.user.im;

import com.uu.engine.user.im.bean.vo.SharedLocation;

/**
 * 共享位置的人报来了新位置（在取位置的线程里调用）
 */
public interface LocationUpdateListener {

	void onLocationUpdated(long uucode, SharedLocation location);
}
