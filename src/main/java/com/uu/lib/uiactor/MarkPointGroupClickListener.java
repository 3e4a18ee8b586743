/*
 * Does the expand or collapse itself and returns true, so the list's default toggle does not run a
 * second time. It then records the new state when the index lies within expandedStates and saves
 * the whole array.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.ExpandableListView;

import com.uu.uunavi.uicommon.TrackSettings;

/**
 * 收藏夹标记点页：点分组展开或收起它，展开状态存下来
 */
class MarkPointGroupClickListener implements ExpandableListView.OnGroupClickListener {

	private final CollectionMarkPointActor actor;

	MarkPointGroupClickListener(CollectionMarkPointActor actor) {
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
			TrackSettings.saveMarkExpandStates(actor.expandedStates);
		}
		return true;
	}
}
