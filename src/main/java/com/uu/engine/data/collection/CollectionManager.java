package com.uu.engine.data.collection;

import com.uu.engine.data.collection.db.CollectionDatabase;

/**
 * 收藏的同步状态
 */
public class CollectionManager {

	private static final CollectionManager instance = new CollectionManager();

	public static CollectionManager getInstance() {
		return instance;
	}

	/** 还没有同步到云端的收藏（电子眼与标注点）条数 */
	public int getPendingCount() {
		CollectionDatabase db = CollectionDatabase.getInstance();
		return db.count("SELECT COUNT(*) FROM eeye WHERE synced = 0")
				+ db.count("SELECT COUNT(*) FROM markpoint WHERE synced = 0");
	}

	public int getUnsyncedCount() {
		return getPendingCount();
	}
}
