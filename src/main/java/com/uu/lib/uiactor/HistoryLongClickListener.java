/*
 * Long-click handler that unpacks the flat position, ignores group rows, looks up the place and
 * asks for confirmation. On confirm it removes the place from the store and restarts the actor's
 * load, so the list is read again. It returns true whenever the dialog is shown.
 */
package com.uu.lib.uiactor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.uu.engine.user.cloud.store.UserDataStore;
import com.uu.model.PlaceInfo;

/**
 * 收藏夹历史目的地页：长按一个目的地，确认后把它从历史里删掉并重新加载
 */
class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {

	private final CollectionHistoryDestinationActor actor;

	HistoryLongClickListener(CollectionHistoryDestinationActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The flat position also counts group headers, so it is converted before any lookup.
		long packed = actor.listView.getExpandableListPosition(position);
		if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			return false;
		}
		// placeAt returns null for a stale position, which leaves the long click unconsumed.
		final PlaceInfo place = DestinationGroup.placeAt(actor,
				ExpandableListView.getPackedPositionGroup(packed), ExpandableListView.getPackedPositionChild(packed));
		if (place == null) {
			return false;
		}
		new AlertDialog.Builder(actor.context)
				.setMessage("删除这个历史目的地？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UserDataStore.remove(place);
						// The load is stopped and started again, so the list is rebuilt from the
						// store after the removal.
						actor.stopLoading();
						actor.startLoading();
					}
				})
				.setNegativeButton("取消", null)
				.show();
		return true;
	}
}
