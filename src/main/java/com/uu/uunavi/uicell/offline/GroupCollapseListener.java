/*
 * Marks a collapsed area group as not expanded, then recomputes the list height from the new count
 * of visible rows.
 */
package com.uu.uunavi.uicell.offline;

import android.widget.ExpandableListView;

/**
 * 区域收起：记下展开状态，列表高度随之变化
 */
class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
	final MapOfflineCityListActor actor;

	GroupCollapseListener(MapOfflineCityListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		((CityListGroup) actor.areaList.get(groupPosition)).expanded = false;
		// Must follow the flag change, because fitListHeight counts children only of groups
		// flagged expanded.
		ResultRunnable.fitListHeight(actor);
	}
}
