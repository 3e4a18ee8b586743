package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;

/**
 * The face button opens the face panel in place of the keyboard, under the text box.
 */
final class MoodPublishEmojiClickListener implements View.OnClickListener {

	private final CellMoodPublish page;

	MoodPublishEmojiClickListener(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.hideKeyboard();
		page.bottomRecordActor.setVisibility(View.GONE);
		page.textSwitchShown = true;
		page.textSwitchActor.setShowState(true);
		page.textSwitchActor.faceLayout.setVisibility(View.VISIBLE);
	}
}
