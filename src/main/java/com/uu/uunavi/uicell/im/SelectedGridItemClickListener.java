/*
 * Tapping an avatar in the selected grid deselects that person. The grid position indexes
 * selectedIndexes, whose entry is that person's index into checkedStates.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点已选的一个头像：取消选他
 */
class SelectedGridItemClickListener implements AdapterView.OnItemClickListener {

	private final CellIMChatSelectLinkman activity;

	SelectedGridItemClickListener(CellIMChatSelectLinkman activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions past the end of the list are ignored, so remove(position) cannot throw.
		if (position >= activity.selectedIndexes.size()) {
			return;
		}
		// remove(int) removes by position and returns the stored Integer. For example, with [5,
		// 2], tapping position 1 removes 2 and clears checkedStates[2].
		int index = (Integer) activity.selectedIndexes.remove(position);
		activity.checkedStates[index] = false;
		// Both views are redrawn: the grid drops the avatar and the main list unticks the row.
		activity.refreshSelectedGrid();
		activity.refreshLinkmanList();
	}
}
