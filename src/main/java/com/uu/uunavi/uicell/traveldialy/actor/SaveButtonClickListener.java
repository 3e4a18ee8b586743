package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * The bottom bar's save: keeps the words just written or the voice just recorded, and stores the note.
 */
class SaveButtonClickListener implements View.OnClickListener {

	private final NoteSamplePhoto photo;

	SaveButtonClickListener(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		if (photo.textState == photo.textEditingState) {
			photo.noteText = photo.trimLeadingWhitespace(photo.editText.getText().toString());
			photo.textView.setText(photo.noteText);
			photo.textStatus = photo.textStatusEdited;
			photo.textState = photo.textDoneState;
			photo.needUpdate = true;
			photo.updateViewStates();
			photo.notifyEditDone();
		}
		if (photo.audioState == photo.audioRecordingState) {
			// RecordStateListener stores the note once it has kept the recording
			photo.finishing = true;
			photo.pendingSave = true;
			photo.stopRecording();
			return;
		}
		photo.saveNote();
		photo.needUpdate = false;
	}
}
