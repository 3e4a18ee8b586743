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
		if (photo.audioState == photo.audioRecordingState && photo.voiceRecorder != null) {
			photo.voiceRecorder.cancel();
			photo.audioState = photo.audioStatus == photo.audioSavedStatus || photo.audioStatus == photo.audioRecordedStatus ? photo.audioPlayingState : photo.idleState;
		}
		if (photo.textState == photo.textEditingState) {
			photo.editText.setText("");
			photo.textState = photo.textStatus == photo.textStatusSet || photo.textStatus == photo.textStatusEdited ? photo.textDoneState : photo.idleState;
		}
		photo.updateViewStates();
		photo.notifyCancel();
	}
}
