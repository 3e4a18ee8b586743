/*
 * Unpacks the long-pressed flat row into a group and a child position. For a child of a loaded
 * page, it copies each field of that point into extras for the edit page. Group rows and
 * out-of-range children return false, which leaves the long press unhandled.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.uu.model.MarkPointInfo;
import com.uu.uunavi.uicell.CellCollectionMarkPointEdit;

/**
 * 收藏夹标记点页：长按一个标记点，打开标记点编辑页（同标记点列表页的长按）
 */
class MarkPointLongClickListener implements AdapterView.OnItemLongClickListener {

	private final CollectionMarkPointActor actor;

	MarkPointLongClickListener(CollectionMarkPointActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The flat position counts group and child rows alike, so it has to be unpacked before
		// indexing into groups.
		long packed = actor.listView.getExpandableListPosition(position);
		if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD
				|| actor.groups == null) {
			return false;
		}
		MarkGroup group = actor.groups[ExpandableListView.getPackedPositionGroup(packed)];
		int childPosition = ExpandableListView.getPackedPositionChild(packed);
		if (group == null || childPosition >= group.points.size()) {
			return false;
		}
		MarkPointInfo point = (MarkPointInfo) group.points.get(childPosition);
		Intent intent = new Intent(actor.context, CellCollectionMarkPointEdit.class);
		intent.putExtra("infoID", point.infoID);
		intent.putExtra("userID", point.userID);
		intent.putExtra("name", point.name);
		intent.putExtra("tele", point.tele);
		intent.putExtra("addrName", point.addrName);
		intent.putExtra("appraise", point.appraise);
		intent.putExtra("type", point.type);
		intent.putExtra("time", point.time);
		intent.putExtra("postCode", point.postCode);
		// Coordinates are sent only when the point has a geoPoint, so otherwise the edit page gets
		// no lon or lat extras.
		if (point.geoPoint != null) {
			intent.putExtra("lon", point.geoPoint.getLongitude());
			intent.putExtra("lat", point.geoPoint.getLatitude());
		}
		actor.context.startActivity(intent);
		return true;
	}
}
