/*
 * Holds the currently selected map item. All six getters return the same field and all seven plain
 * setters overwrite it, so their names are interchangeable; only update adds a rule.
 */
package com.uu.uunavi.uicommon;

import com.uu.lib.map.actor.ActorItem;

/**
 * 地图页面当前选中的点：显示气泡（消息1573）与页面暂停、恢复时由这里取回
 */
public class IMLocationHolder {

	private static ActorItem item;

	public static synchronized ActorItem get() {
		return item;
	}

	public static synchronized ActorItem getActor() {
		return item;
	}

	public static synchronized ActorItem getCurrent() {
		return item;
	}

	public static synchronized ActorItem getCurrentItem() {
		return item;
	}

	public static synchronized ActorItem getItem() {
		return item;
	}

	public static synchronized ActorItem getLocation() {
		return item;
	}

	public static synchronized void set(ActorItem value) {
		item = value;
	}

	public static synchronized void setActor(ActorItem value) {
		item = value;
	}

	public static synchronized void setActorItem(ActorItem value) {
		item = value;
	}

	public static synchronized void setCurrent(ActorItem value) {
		item = value;
	}

	public static synchronized void setCurrentItem(ActorItem value) {
		item = value;
	}

	public static synchronized void setItem(ActorItem value) {
		item = value;
	}

	public static synchronized void setLocation(ActorItem value) {
		item = value;
	}

	/** 刷新选中的点（同一个点的新内容）；别的点不换掉它 */
	public static synchronized void update(ActorItem value) {
		// The item is replaced only when both items are non-null and their ids are equal. A null
		// stored item, a null value, a null stored id or a different id leaves it unchanged. For
		// example, a stored id A is replaced by a new item with id A but not by one with id B.
		if (item != null && value != null && item.getId() != null && item.getId().equals(value.getId())) {
			item = value;
		}
	}

}
