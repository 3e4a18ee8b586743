/*
 * A single static hook that passes cancellation of outstanding searches to SearchEngine.cancel().
 */
package com.uu.engine.search.online;

import com.uu.engine.search.SearchEngine;

/**
 * 在线检索：检索页关闭时放下已发出的检索（它们的结果不再交出）
 */
public class OnlineSearchManager {

	public static void release() {
		SearchEngine.cancel();
	}
}
