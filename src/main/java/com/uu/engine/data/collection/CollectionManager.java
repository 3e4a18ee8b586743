/*
 * Single shared entry that reports how many marked points are stored only on the device and not
 * yet in the cloud, by asking the mark-point sync store for its local-only count.
 */
package com.uu.engine.data.collection;

import com.uu.engine.user.mark.sync.MarkPointSync;

/**
 * 收藏：还没存到云端的收藏数（登录后可以上传的那些）
 */
public class CollectionManager {

	private static final CollectionManager instance = new CollectionManager();

	public static CollectionManager getInstance() {
		return instance;
	}

	/** 只在本地的收藏数 */
	public int getPendingCount() {
		return MarkPointSync.countLocalOnly();
	}

	/**
	 * Same value as getPendingCount; both names are kept for callers.
	 */
	public int getUnsyncedCount() {
		return getPendingCount();
	}
}
