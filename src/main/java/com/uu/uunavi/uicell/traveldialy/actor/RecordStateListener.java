package com.uu.uunavi.uicell.traveldialy.actor;

import android.app.Activity;

import com.uu.engine.user.audio.VoiceRecorderListener;
import com.uu.uunavi.uicommon.UIActivity;

import java.io.File;

/**
 * The photo's recorder: a recording of a second or more becomes the photo's voice (stored at the next save); a shorter one is dropped.
 */
class RecordStateListener implements VoiceRecorderListener {

	private final NoteSamplePhoto photo;

	RecordStateListener(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onRecordFinished(final String path, final int durationMillis) {
		// posted: the recorder reports while the photo's stopRecording runs, which leaves the recording state after it
		photo.post(new Runnable() {
			@Override
			public void run() {
				if (durationMillis < 1000) {
					new File(path).delete();
					UIActivity.showToast("录音时间太短");
					// the earlier voice is shown again, or none
					photo.audioState = photo.audioStatus == photo.audioSavedStatus || photo.audioStatus == photo.audioRecordedStatus ? photo.audioPlayingState : photo.idleState;
				} else {
					photo.audioPath = path;
					photo.audioDurationMs = durationMillis;
					photo.audioStatus = photo.audioRecordedStatus;
					photo.audioState = photo.audioPlayingState;
					photo.needUpdate = true;
					photo.updateDurationText();
				}
				photo.updateViewStates();
				if (photo.pendingSave) {
					photo.pendingSave = false;
					photo.saveNote();
					photo.needUpdate = false;
				}
			}
		});
	}

	@Override
	public void onRecordCancelled(String path) {
		((Activity) photo.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				photo.audioState = photo.audioStatus == photo.audioSavedStatus || photo.audioStatus == photo.audioRecordedStatus ? photo.audioPlayingState : photo.idleState;
				photo.updateViewStates();
			}
		});
	}
}
