/*
 * Group-click handler that toggles the group itself and returns true, so the list does not toggle
 * it again. The new state goes into the actor's array when the array covers the group, but it is
 * never saved.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 收藏夹历史目的地页：点分组展开或收起它（本页的展开状态只在页内保留）
 */
class HistoryGroupClickListener implements ExpandableListView.OnGroupClickListener {

	private final CollectionHistoryDestinationActor actor;

	HistoryGroupClickListener(CollectionHistoryDestinationActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		boolean expand = !parent.isGroupExpanded(groupPosition);
		if (expand) {
			parent.expandGroup(groupPosition);
		} else {
			parent.collapseGroup(groupPosition);
		}
		if (actor.expandedStates != null && groupPosition < actor.expandedStates.length) {
			actor.expandedStates[groupPosition] = expand;
		}
		return true;
	}
}
