package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;

/**
 * Clicks on the publish page's voice parts. The voice bubble plays the recording, or stops it if
 * it plays. Its mark works like a photo's delete button: the first tap marks the voice, the
 * second drops it. The voice button opens the record panel. Any other tap (the page itself)
 * unmarks everything and puts the keyboard away.
 */
final class MoodPublishClickListener implements View.OnClickListener {

	private final CellMoodPublish page;

	MoodPublishClickListener(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		if (view == page.audioLayout) {
			if (page.recording) {
				page.stopPlayback();
			} else if (page.audioPath != null) {
				page.recorder.play(page.audioPath, page.defaultMode);
				page.startRecordTimer();
			}
		} else if (view == page.audioIcon) {
			if (page.audioSelected == 0) {
				page.audioSelected = 1;
				page.audioIcon.setImageResource(2130837931);
			} else {
				page.audioSelected = 0;
				page.audioIcon.setImageResource(2130837932);
				page.stopPlayback();
				page.audioLayout.setVisibility(View.GONE);
				page.resetVoiceInput();
				page.updateSendButton();
			}
		} else if (view == page.voiceButton) {
			page.hideKeyboard();
			page.textSwitchActor.setShowState(false);
			page.bottomRecordActor.setVisibility(View.VISIBLE);
		} else {
			page.resetSelection();
			page.hideKeyboard();
		}
	}
}
