package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;

/**
 * The delete button in the title of one's own moods: switches the list in or out of delete mode.
 */
final class AddButtonClickListener implements View.OnClickListener {

	private final CellMoodMyPublishPage page;

	AddButtonClickListener(CellMoodMyPublishPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		if (page.adapter != null) {
			page.adapter.setDeleteMode(!page.adapter.isDeleteMode());
		}
	}
}
