/*
 * Handles a click on one track in either track actor. It looks up the clicked group's track infos,
 * publishes them through the static CellCollectionFootTrack.trackList, and starts the map activity
 * with the child position as "position". The groups list is taken from the actor at construction,
 * and each entry is cast to TrackGroup on every click.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.uu.uunavi.uicell.CellCollectionFootTrack;
import com.uu.uunavi.uicell.CellCollectionMyTrackOnMap;

import java.util.List;

/**
 * 收藏夹足迹页与我的轨迹页：点一条足迹线，在地图上看它
 * （地图页按 CellCollectionFootTrack.trackList 取下标，可逐条翻看）
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {

	/** The actor's track groups (TrackGroup); the list object stays the same while the actor lives. */
	private final List groups;

	ChildClickListener(CollectionTrackActor actor) {
		groups = actor.trackGroups;
	}

	ChildClickListener(CollectionMyTrackActor actor) {
		groups = actor.trackGroups;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// A group or child position outside the lists returns false, so the click is reported as
		// unhandled.
		if (groupPosition >= groups.size()) {
			return false;
		}
		TrackGroup group = (TrackGroup) groups.get(groupPosition);
		if (childPosition >= group.infos.size()) {
			return false;
		}
		// The list travels through a static field rather than the intent, so it is set before the
		// activity is started.
		CellCollectionFootTrack.trackList = group.infos;
		Intent intent = new Intent(parent.getContext(), CellCollectionMyTrackOnMap.class);
		intent.putExtra("position", childPosition);
		parent.getContext().startActivity(intent);
		return true;
	}
}
