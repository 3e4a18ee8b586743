/*
 * Singleton that reads track counts from the collection database.
 */
package com.uu.engine.record.core;

import com.uu.engine.data.collection.db.CollectionDatabase;

/**
 * 轨迹记录
 */
public class CollectionEngine {

	private static final CollectionEngine instance = new CollectionEngine();

	public static CollectionEngine getInstance() {
		return instance;
	}

	/** 还没有看过的新轨迹条数 */
	public int getNewCount() {
		// Counts the track rows with viewed = 0, so rows marked viewed drop out of the count.
		return CollectionDatabase.getInstance().count("SELECT COUNT(*) FROM track WHERE viewed = 0");
	}
}
