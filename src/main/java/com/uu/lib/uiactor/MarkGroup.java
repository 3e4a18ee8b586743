/*
 * Plain holder: items carries the list row records, and the actor field ties the group to its
 * page.
 */
package com.uu.lib.uiactor;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹标记点页一个分组下的标记点（MarkPointRecord）
 */
class MarkGroup {

	final CollectionMarkPointActor actor;
	List items = new ArrayList();
	/** 与 items 一一对应的标记点全部资料（MarkPointInfo），编辑与地图查看用 */
	List points = new ArrayList();

	MarkGroup(CollectionMarkPointActor actor) {
		this.actor = actor;
	}
}
