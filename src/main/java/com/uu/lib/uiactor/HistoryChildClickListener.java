/*
 * Child-click handler that resolves the clicked place through DestinationGroup.placeAt and copies
 * its name, address and coordinates into a new ActorItem. It stores that item with
 * IMLocationHolder and starts the detail page. The intent carries no extras, so the page depends
 * on the item stored just before.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.solvevel.android.util.GeoPoint;
import com.uu.lib.map.actor.ActorItem;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.uicell.CellPoiDetailWebView;
import com.uu.uunavi.uicommon.IMLocationHolder;

/**
 * 收藏夹历史目的地页：点一个目的地，打开它的详情页（同地图页的“查看详情”）
 */
class HistoryChildClickListener implements ExpandableListView.OnChildClickListener {

	private final CollectionHistoryDestinationActor actor;

	HistoryChildClickListener(CollectionHistoryDestinationActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		PlaceInfo place = DestinationGroup.placeAt(actor, groupPosition, childPosition);
		if (place == null) {
			return false;
		}
		ActorItem item = new ActorItem();
		item.setName(place.getName());
		item.setAddress(place.getAddress());
		GeoPoint point = place.getPoint();
		// A place without a point leaves the item's coordinates unset instead of failing.
		if (point != null) {
			item.setLatitude(point.getLatitude());
			item.setLongitude(point.getLongitude());
		}
		// Set before startActivity, so the item is already in place when the page starts.
		IMLocationHolder.setCurrent(item);
		actor.context.startActivity(new Intent(actor.context, CellPoiDetailWebView.class));
		return true;
	}
}
