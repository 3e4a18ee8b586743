package com.uu.engine.data.collection.db;

/**
 * 收藏库里的标注点
 */
public class MarkPointTable {

	/** 某分组的标注点条数 */
	public static int getCount(int groupId) {
		return CollectionDatabase.getInstance().count("SELECT COUNT(*) FROM markpoint WHERE group_id = ?",
				String.valueOf(groupId));
	}
}
