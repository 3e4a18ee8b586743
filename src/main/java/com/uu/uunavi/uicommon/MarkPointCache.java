/*
 * Returns the favorite mark points fresh from MarkPointManager on each call.
 */
package com.uu.uunavi.uicommon;

import com.uu.engine.user.mark.MarkPointManager;
import com.uu.model.MarkPointInfo;

import java.util.ArrayList;

/**
 * 收藏的标记点，列表页和地图页按同一顺序读取（新的在前）
 */
public class MarkPointCache {

	public static ArrayList<MarkPointInfo> getMarkPoints() {
		// 其他页面（标记点编辑页等）存下的也列出：先从本地存储重新读出
		MarkPointManager.getInstance().refresh();
		// A new list is returned, so callers can sort it or remove items without changing the
		// manager's list.
		return new ArrayList<MarkPointInfo>(MarkPointManager.getInstance().getMarkPoints());
	}
}
