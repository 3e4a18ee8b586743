/*
 * Connects the note file fetch to the photo card. Both results switch to the UI thread and hide
 * the loading view. A success remembers and plays the fetched file; a failure restores the play
 * icon and reports the failure.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.app.Activity;

import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.note.NoteFileCallback;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * The photo's voice has been fetched: it plays; a failed fetch says so.
 */
class AudioDownloadCallback implements NoteFileCallback {

	private final NoteSamplePhoto photo;

	AudioDownloadCallback(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onFileLoaded(String infoid, final String localPath) {
		((Activity) photo.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				photo.hideLoading();
				// Stored even when there is no player, so the next panel tap finds the file on the
				// phone and plays it without fetching again.
				photo.audioPath = localPath;
				if (photo.audioPlayer != null) {
					photo.audioPlayer.play(localPath, AudioPlayer.MODE_SPEAKER);
					photo.startTimer();
				}
			}
		});
	}

	@Override
	public void onFileFailed(String infoid) {
		((Activity) photo.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				photo.hideLoading();
				photo.playIcon.setImageResource(2130839261);
				UIActivity.showToast("语音下载失败");
			}
		});
	}
}
