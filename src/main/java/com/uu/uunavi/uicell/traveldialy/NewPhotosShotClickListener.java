/*
 * Ends recording. The recorder's stop returns the length, and only a length above 0 turns
 * pendingPath into audioPath with attachType 1 and the display state.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

/**
 * 录音中点一下：停下录音；录成了就配上这段语音并显示播放面板，没录成回到录音面板
 */
class NewPhotosShotClickListener implements View.OnClickListener {

	private final CellNoteNewPhotos activity;

	NewPhotosShotClickListener(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.voiceRecorder == null) {
			return;
		}
		int duration = activity.voiceRecorder.stop();
		// A length of 0 or less keeps the old audioPath and shows the recording panel again.
		if (duration > 0) {
			activity.audioPath = activity.pendingPath;
			activity.audioDuration = duration;
			activity.attachType = 1;
			activity.playText.setText("");
			activity.updateTimerText();
			// 104: stateDisplay
			activity.state = 104;
		} else {
			activity.state = 103;
		}
		activity.updateState();
	}
}
