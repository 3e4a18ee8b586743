/*
 * Finds the tapped point in the page's groups, then looks for the same infoID in the
 * MarkPointCache list, and opens the map page at that index.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.uu.model.MarkPointInfo;
import com.uu.uunavi.uicell.CellCollectionMarkPointOnMap;
import com.uu.uunavi.uicommon.MarkPointCache;

import java.util.List;

/**
 * 收藏夹标记点页：点一个标记点，在地图上看标记点，选中点中的那个（地图页按 MarkPointCache 的顺序取下标）
 */
class MarkPointChildClickListener implements ExpandableListView.OnChildClickListener {

	private final CollectionMarkPointActor actor;

	MarkPointChildClickListener(CollectionMarkPointActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// An unloaded page or an out-of-range position returns false, which leaves the click
		// unhandled.
		if (actor.groups == null || groupPosition >= actor.groups.length) {
			return false;
		}
		MarkGroup group = actor.groups[groupPosition];
		if (group == null || childPosition >= group.points.size()) {
			return false;
		}
		MarkPointInfo point = (MarkPointInfo) group.points.get(childPosition);
		List<MarkPointInfo> all = MarkPointCache.getMarkPoints();
		// Position stays 0 when no cached entry matches or the point has no infoID, so the map
		// then opens at the first point; for example, a match at cache index 3 sends 3.
		int position = 0;
		for (int i = 0; i < all.size(); i++) {
			if (point.infoID != null && point.infoID.equals(all.get(i).infoID)) {
				position = i;
				break;
			}
		}
		Intent intent = new Intent(actor.context, CellCollectionMarkPointOnMap.class);
		intent.putExtra("position", position);
		actor.context.startActivity(intent);
		return true;
	}
}
