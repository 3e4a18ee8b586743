/*
 * Single callback taking the ImResult of one instant-messaging request.
 */
package com.uu.engine.user.im;

import com.uu.engine.user.im.server.ImResult;

/**
 * 一次即时消息请求（群改名、移出成员等）的结果（在请求的线程里调用）
 */
public interface ImResultListener {

	void onResult(ImResult result);
}
