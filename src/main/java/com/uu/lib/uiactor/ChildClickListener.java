package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.uu.uunavi.uicell.CellCollectionFootTrack;
import com.uu.uunavi.uicell.CellCollectionMyTrackOnMap;

/**
 * 收藏夹足迹页：点一条足迹线，在地图上看它（地图页按 CellCollectionFootTrack.trackList 取下标，可逐条翻看）
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {

	private final CollectionTrackActor actor;

	ChildClickListener(CollectionTrackActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (groupPosition >= actor.trackGroups.size()) {
			return false;
		}
		TrackGroup group = (TrackGroup) actor.trackGroups.get(groupPosition);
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
