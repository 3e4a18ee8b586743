/*
 * Callback reporting whether starting or stopping location sharing with one user succeeded.
 */
package com.uu.engine.user.im;

/**
 * 请求或停止和一个人共享位置的结果（在请求的线程里调用）
 */
public interface ShareRequestCallback {

	void onShareResult(long uucode, boolean success);
}
