/*
 * Records which area group was tapped, in the shared actor, so later code can read it; expanding
 * and collapsing stay with the list.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 点一个区域：记下点的是哪一组，展开或收起由列表自己做
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final MapOfflineCityListActor actor;

	GroupClickListener(MapOfflineCityListActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		actor.selectedIndex = groupPosition;
		// Returning false leaves the tap unhandled, so ExpandableListView still expands or
		// collapses the group itself.
		return false;
	}
}
