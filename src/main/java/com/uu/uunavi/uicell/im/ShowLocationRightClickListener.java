/*
 * Searches around the item that IMLocationHolder currently holds.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

import com.uu.lib.map.actor.ActorItem;
import com.uu.uunavi.uicommon.IMLocationHolder;

/**
 * 显示位置的标题右键（搜索）：在这个位置周边搜索
 */
class ShowLocationRightClickListener implements View.OnClickListener {

	private final CellIMShowLocation activity;

	ShowLocationRightClickListener(CellIMShowLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActorItem item = IMLocationHolder.getCurrentItem();
		// With no current item, the tap does nothing.
		if (item != null) {
			activity.searchAround(item);
		}
	}
}
