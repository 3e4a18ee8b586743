/*
 * Plain holder for one group of destinations. The raw lists items and places are kept in step by
 * index. A static lookup finds a place from a group and child position on the actor.
 */
package com.uu.lib.uiactor;

import com.uu.model.PlaceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹历史目的地页的一个分组：名称与其中的目的地（BusStationBean）
 */
class DestinationGroup {

	final CollectionHistoryDestinationActor actor;
	String name;
	List items = new ArrayList();
	/** 与 items 一一对应的目的地全部资料（PlaceInfo） */
	List places = new ArrayList();

	DestinationGroup(CollectionHistoryDestinationActor actor) {
		this.actor = actor;
	}

	/** 页上第 groupPosition 组第 childPosition 个目的地，没有时为 null */
	static PlaceInfo placeAt(CollectionHistoryDestinationActor actor, int groupPosition, int childPosition) {
		// Both indexes are checked, so a stale position from the list view gives null instead of
		// an exception. For example, child 5 in a group of 3 places returns null.
		if (groupPosition < 0 || groupPosition >= actor.destinations.size()) {
			return null;
		}
		DestinationGroup group = (DestinationGroup) actor.destinations.get(groupPosition);
		if (childPosition < 0 || childPosition >= group.places.size()) {
			return null;
		}
		return (PlaceInfo) group.places.get(childPosition);
	}
}
