/*
 * The expanded group is tracked in the activity's selectedGroup (-1 for none). A click collapses
 * the previously expanded group before it expands the new one.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 周边分类页点了一个大类：收起先前展开的大类，展开（或收起）这一个
 */
final class ArroundGroupClickListener implements ExpandableListView.OnGroupClickListener {

	private final CellSearchArroundCategory activity;

	ArroundGroupClickListener(CellSearchArroundCategory activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Clicking the group that is already open closes it and clears the tracked index.
		if (parent.isGroupExpanded(groupPosition)) {
			parent.collapseGroup(groupPosition);
			activity.selectedGroup = -1;
			return true;
		}
		if (activity.selectedGroup >= 0) {
			parent.collapseGroup(activity.selectedGroup);
		}
		parent.expandGroup(groupPosition);
		// Selecting the group scrolls it into view.
		parent.setSelectedGroup(groupPosition);
		activity.selectedGroup = groupPosition;
		// Returning true consumes the click, so the list's own expand toggle does not also run.
		return true;
	}
}
