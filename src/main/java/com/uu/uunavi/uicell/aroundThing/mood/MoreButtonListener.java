package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.view.View;

import com.uu.engine.user.account.AccountManager;

/**
 * The participate page's history button: opens the user's own published moods.
 */
final class MoreButtonListener implements View.OnClickListener {

	private final CellMyParticipatePage page;

	MoreButtonListener(CellMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(page, CellMoodMyPublishPage.class);
		intent.putExtra("uucode", AccountManager.getInstance().getUucode());
		page.startActivity(intent);
	}
}
