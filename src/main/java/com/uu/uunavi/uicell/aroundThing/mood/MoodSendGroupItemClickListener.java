package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a group ticks it or takes its tick off; the confirm button counts the groups ticked and
 * is enabled while there is one.
 */
final class MoodSendGroupItemClickListener implements AdapterView.OnItemClickListener {

	private final CellMoodSendGroupPicture page;

	MoodSendGroupItemClickListener(CellMoodSendGroupPicture page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= page.selected.length) {
			return;
		}
		page.selected[position] = !page.selected[position];
		page.selectedCount += page.selected[position] ? 1 : -1;
		if (page.selectedCount > 0) {
			page.confirmButton.setText("确定(" + page.selectedCount + ")");
			page.confirmButton.setEnabled(true);
		} else {
			page.confirmButton.setText("确定");
			page.confirmButton.setEnabled(false);
		}
		page.buildGroupItems();
		page.refreshAdapter();
	}
}
