/*
 * Group-click handler for the track list: toggles expansion itself and returns true, so the list
 * does not toggle the group again.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.ExpandableListView;

import com.uu.uunavi.uicommon.TrackSettings;

/**
 * 收藏夹足迹页：点分组展开或收起它，展开状态存下来
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {

	private final CollectionTrackActor actor;

	GroupClickListener(CollectionTrackActor actor) {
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
		// Saved only when the array covers this group; a null or shorter array leaves the toggle
		// unsaved. Otherwise the whole array goes to TrackSettings each time.
		if (actor.groupExpanded != null && groupPosition < actor.groupExpanded.length) {
			actor.groupExpanded[groupPosition] = expand;
			TrackSettings.setExpandedStates(actor.groupExpanded);
		}
		return true;
	}
}
