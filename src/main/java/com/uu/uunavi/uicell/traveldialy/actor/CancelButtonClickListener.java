package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * The bottom bar's cancel: drops the recording or the words being written; the photo keeps what it had.
 */
class CancelButtonClickListener implements View.OnClickListener {

	private final NoteSamplePhoto photo;

	CancelButtonClickListener(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		// states: 100 idle, 101 recording, 102 editing, 103 voice shown, 104 words shown
		if (photo.audioState == 101 && photo.voiceRecorder != null) {
			photo.voiceRecorder.cancel();
			photo.audioState = photo.audioStatus == 1 || photo.audioStatus == 2 ? 103 : 100;
		}
		if (photo.textState == 102) {
			photo.editText.setText("");
			photo.textState = photo.textStatus == 1 || photo.textStatus == 2 ? 104 : 100;
		}
		photo.updateViewStates();
		photo.notifyCancel();
	}
}
