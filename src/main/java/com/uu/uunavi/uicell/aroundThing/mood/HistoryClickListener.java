package com.uu.uunavi.uicell.aroundThing.mood;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uu.engine.user.account.AccountManager;

/**
 * The title bar's history button (and the participate page's more button): opens the list of one's own moods.
 */
final class HistoryClickListener implements View.OnClickListener {

	private final Activity page;

	HistoryClickListener(Activity page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(page, CellMoodMyPublishPage.class);
		intent.putExtra("uucode", AccountManager.getInstance().getUucode());
		page.startActivity(intent);
	}
}
