/*
 * Concurrent map, so marker reads and writes from several threads need no extra lock.
 */
package com.uu.uunavi.uicell.im.share;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 位置共享里做好的成员标注图标，按UU号；聊天页关掉时清空
 */
public class ShareMarkerCache {

	public static final ConcurrentHashMap entries = new ConcurrentHashMap();
}
