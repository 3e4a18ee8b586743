/*
 * Told through ShareObservers.notifyState, only when one person's sharing state actually changes.
 */
package com.uu.engine.user.im;

/**
 * 和一个人的位置共享开了或关了（在请求的线程里调用）
 */
public interface LocationShareObserver {

	void onShareStateChanged(long uucode, boolean sharing);
}
