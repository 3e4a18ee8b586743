package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;

/**
 * The mark beside the text works like a photo's delete button: the first tap marks the text,
 * the second clears it.
 */
final class MoodPublishVoiceSwitchClickListener implements View.OnClickListener {

	private final CellMoodPublish page;

	MoodPublishVoiceSwitchClickListener(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		if (page.textSelected == 0) {
			page.textSelected = 1;
			page.voiceSwitchIcon.setImageDrawable(page.getResources().getDrawable(2130837931));
		} else {
			page.textSelected = 0;
			page.voiceSwitchIcon.setImageDrawable(page.getResources().getDrawable(2130837932));
			page.inputText.setText("");
			page.updateSendButton();
		}
	}
}
