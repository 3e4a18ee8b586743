/*
 * Starts the new-messages page from the my-moods page and passes the page's known position to it
 * as two extras when a position is known.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.view.View;

/**
 * The my-moods page's notice bar: opens the new messages about one's moods.
 */
final class NewMessagesClickListener implements View.OnClickListener {

	private final CellMoodMyPublishPage page;

	NewMessagesClickListener(CellMoodMyPublishPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(page, CellMoodNewMessages.class);
		// With no location, the intent carries neither extra.
		if (page.location != null) {
			intent.putExtra("latitude", page.location.getLatitude());
			intent.putExtra("longitude", page.location.getLongitude());
		}
		page.startActivity(intent);
	}
}
