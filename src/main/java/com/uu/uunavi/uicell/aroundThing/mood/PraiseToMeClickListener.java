package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.view.View;

/**
 * The "praised by" bar on one's own mood: opens the list of who praised it.
 */
final class PraiseToMeClickListener implements View.OnClickListener {

	private final CellMoodDetial page;

	PraiseToMeClickListener(CellMoodDetial page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.menuPanel.setVisibility(View.GONE);
		Intent intent = new Intent(page, CellMoodPraiseMeList.class);
		intent.putExtra("mood_id", page.moodId);
		intent.putExtra("isPraise", true);
		page.startActivity(intent);
	}
}
