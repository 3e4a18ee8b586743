package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.uu.uunavi.uicell.CellCollectionFootTrack;
import com.uu.uunavi.uicell.CellCollectionMyTrackOnMap;

/**
 * 我的轨迹页：点一条轨迹，在地图上看它（地图页按 CellCollectionFootTrack.trackList 取下标）
 */
class ChildClick implements ExpandableListView.OnChildClickListener {

	private final CollectionMyTrackActor actor;

	ChildClick(CollectionMyTrackActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (groupPosition >= actor.tracks.size()) {
			return false;
		}
		TrackGroup group = (TrackGroup) actor.tracks.get(groupPosition);
		if (childPosition >= group.infos.size()) {
			return false;
		}
		CellCollectionFootTrack.trackList = group.infos;
		Intent intent = new Intent(actor.context, CellCollectionMyTrackOnMap.class);
		intent.putExtra("position", childPosition);
		actor.context.startActivity(intent);
		return true;
	}
}
