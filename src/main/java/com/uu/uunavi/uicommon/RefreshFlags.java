/*
 * A single public volatile flag, false until some screen sets it.
 */
package com.uu.uunavi.uicommon;

/**
 * 问生活首页是否需要刷新
 */
public class RefreshFlags {

	/**
	 * It is volatile, so a write on one thread is seen by reads on others without a lock.
	 */
	public static volatile boolean needRefresh = false;
}
