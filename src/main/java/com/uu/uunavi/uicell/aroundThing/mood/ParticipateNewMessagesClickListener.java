package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.view.View;

/**
 * The participate page's notice bar: opens the new messages about one's moods.
 */
final class ParticipateNewMessagesClickListener implements View.OnClickListener {

	private final CellMyParticipatePage page;

	ParticipateNewMessagesClickListener(CellMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.startActivity(new Intent(page, CellMoodNewMessages.class));
	}
}
