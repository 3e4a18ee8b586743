/*
 * Counts the marked points of one group by passing the group id to the mark-point sync store as a
 * point type.
 */
package com.uu.engine.data.collection.db;

import com.uu.engine.user.mark.sync.MarkPointSync;

/**
 * 收藏库里的标注点：存在标注点同步的本地库（MarkPointSync）里，分组即标注点的类型
 */
public class MarkPointTable {

	/** 某分组的标注点条数 */
	public static int getCount(int groupId) {
		return MarkPointSync.countByType(groupId);
	}
}
