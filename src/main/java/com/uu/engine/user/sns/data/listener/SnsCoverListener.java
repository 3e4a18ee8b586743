/*
 * Callback reporting whether a cover image update succeeded.
 */
package com.uu.engine.user.sns.data.listener;

/**
 * 换封面图的结果（在请求的线程里调用）
 */
public interface SnsCoverListener {
	void onCoverUpdated(boolean success);
}
