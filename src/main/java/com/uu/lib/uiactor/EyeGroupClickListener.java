/*
 * Group-click handler that toggles expansion itself and returns true, so the list does not toggle
 * the group a second time.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.ExpandableListView;

import com.uu.uunavi.uicommon.TrackSettings;

/**
 * 收藏夹电子眼页：点分类展开或收起它，展开状态存下来，下次进来照样展开
 */
class EyeGroupClickListener implements ExpandableListView.OnGroupClickListener {

	private final CollectionEleEyeActor actor;

	EyeGroupClickListener(CollectionEleEyeActor actor) {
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
		// The state is written only when the array covers this group; otherwise the group still
		// toggles but nothing is saved.
		if (actor.expandedStates != null && groupPosition < actor.expandedStates.length) {
			actor.expandedStates[groupPosition] = expand;
			// The whole array is saved after each click, so the next visit restores every group.
			TrackSettings.saveEyeExpandStates(actor.expandedStates);
		}
		return true;
	}
}
