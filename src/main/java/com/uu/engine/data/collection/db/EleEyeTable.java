/*
 * Counts the stored electronic eyes of one type with a parameterized query on the shared
 * collection database.
 */
package com.uu.engine.data.collection.db;

/**
 * 收藏库里的电子眼
 */
public class EleEyeTable {

	/** 某类型的电子眼条数 */
	public static int getCount(int type) {
		return CollectionDatabase.getInstance().count("SELECT COUNT(*) FROM eeye WHERE type = ?",
				String.valueOf(type));
	}
}
