/*
 * Does the expand or collapse itself and returns true, so the list's default toggle does not also
 * fire. It then records the new state when the index fits expandedStates and saves the whole array
 * through ExpandStateStore.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.ExpandableListView;

import com.uu.uunavi.uicommon.ExpandStateStore;

/**
 * 我的轨迹页：点分组展开或收起它，展开状态存下来
 */
class MyTrackGroupClickListener implements ExpandableListView.OnGroupClickListener {

	private final CollectionMyTrackActor actor;

	MyTrackGroupClickListener(CollectionMyTrackActor actor) {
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
			ExpandStateStore.saveExpandStates(actor.expandedStates);
		}
		return true;
	}
}
