package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;

/**
 * Back button of the publish page: with text, photos or a voice, asks before leaving; otherwise
 * leaves.
 */
final class MoodPublishBackClickListener implements View.OnClickListener {

	private final CellMoodPublish page;

	MoodPublishBackClickListener(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.hideKeyboard();
		if (page.hasContent()) {
			new MoodPublishExitDialog(page, page, com.uu.uunavi.R.style.TipDialog).show();
		} else {
			page.onExitHook();
			page.finish();
		}
	}
}
