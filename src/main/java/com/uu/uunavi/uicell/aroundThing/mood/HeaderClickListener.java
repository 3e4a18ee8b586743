package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.view.View;

/**
 * A tap on CellMoodMain's "my mood" bar (the user's own head photo and name) opens the user's own
 * published moods.
 */
final class HeaderClickListener implements View.OnClickListener {

	private final CellMoodMain page;

	HeaderClickListener(CellMoodMain page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(page, CellMoodMyPublishPage.class);
		intent.putExtra("uucode", page.accountManager.getUucode());
		page.startActivity(intent);
	}
}
