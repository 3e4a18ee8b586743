/*
 * Child-click handler for the electronic-eye list. It checks the positions against the actor's
 * categories and group data, then starts the map page with the clicked index, the group size and
 * the category type.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.uu.uunavi.uicell.CellCollectionEEyeOnMap;

/**
 * 收藏夹电子眼页：点一个电子眼，在地图上看它所在分类的电子眼，从点中的那个开始
 */
class EyeChildClickListener implements ExpandableListView.OnChildClickListener {

	private final CollectionEleEyeActor actor;

	EyeChildClickListener(CollectionEleEyeActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Any position it cannot resolve returns false, which leaves the click unconsumed.
		if (actor.categories == null || actor.groupData == null || groupPosition >= actor.categories.length) {
			return false;
		}
		GroupData group = actor.groupData[groupPosition];
		if (group == null || childPosition >= group.items.size()) {
			return false;
		}
		Intent intent = new Intent(actor.context, CellCollectionEEyeOnMap.class);
		intent.putExtra("position", childPosition);
		// totalNum is the size of the clicked group only. A click on child 2 of a group of 5 sends
		// position 2 and totalNum 5.
		intent.putExtra("totalNum", group.items.size());
		intent.putExtra("groupType", actor.categories[groupPosition].type);
		actor.context.startActivity(intent);
		return true;
	}
}
