package com.uu.engine.user.im;

/**
 * 定时任务按哪种方式维持即时消息：由 {@link com.uu.engine.user.im.ImManager} 负责连接
 */
public enum ImPolicy {
	ImManager
}
