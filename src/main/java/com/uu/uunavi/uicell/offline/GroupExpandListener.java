/*
 * Marks an expanded area group as expanded and resizes the list so that its newly visible city
 * rows fit.
 */
package com.uu.uunavi.uicell.offline;

import android.widget.ExpandableListView;

/**
 * 区域展开：记下展开状态，列表高度随之变化
 */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final MapOfflineCityListActor actor;

	GroupExpandListener(MapOfflineCityListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		((CityListGroup) actor.areaList.get(groupPosition)).expanded = true;
		// Runs after the flag is set, because fitListHeight adds a group's children only when
		// expanded is true.
		ResultRunnable.fitListHeight(actor);
	}
}
