/*
 * Long-click handler that converts the flat list position into a packed expandable position and
 * ignores group rows. It then opens the edit page with the clicked point's fields as extras.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.uu.model.PointInfo;
import com.uu.uunavi.uicell.CellCollectionEditEEye;

/**
 * 收藏夹电子眼页：长按一个电子眼，打开电子眼编辑页（改名称与类别）
 */
class EyeLongClickListener implements AdapterView.OnItemLongClickListener {

	private final CollectionEleEyeActor actor;

	EyeLongClickListener(CollectionEleEyeActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The long click arrives with a flat adapter position that also counts group headers, so
		// it must be unpacked before groupData can be indexed.
		long packed = actor.listView.getExpandableListPosition(position);
		// Group rows and missing data return false, which leaves the long click unconsumed.
		if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD
				|| actor.groupData == null) {
			return false;
		}
		int groupPosition = ExpandableListView.getPackedPositionGroup(packed);
		int childPosition = ExpandableListView.getPackedPositionChild(packed);
		GroupData group = actor.groupData[groupPosition];
		if (group == null || childPosition >= group.items.size()) {
			return false;
		}
		PointInfo eeye = (PointInfo) group.items.get(childPosition);
		Intent intent = new Intent(actor.context, CellCollectionEditEEye.class);
		intent.putExtra("name", eeye.getName());
		// Coordinates are sent only when the point has a location; otherwise the extras carry no
		// lon or lat.
		if (eeye.location != null) {
			intent.putExtra("lon", eeye.location.getLongitude());
			intent.putExtra("lat", eeye.location.getLatitude());
		}
		intent.putExtra("speed", eeye.getSpeed());
		intent.putExtra("subType", eeye.getSubType());
		intent.putExtra("type", eeye.getType());
		intent.putExtra("infoID", eeye.getInfoId());
		intent.putExtra("direction", eeye.getDirection());
		intent.putExtra("groupName", eeye.getGroupName());
		intent.putExtra("userID", eeye.userId);
		intent.putExtra("time", eeye.time);
		// Returning true consumes the long click.
		actor.context.startActivity(intent);
		return true;
	}
}
