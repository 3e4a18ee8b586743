/*
 * A NoteFileCallback for the voice card's audio download. Both outcomes run on the UI thread and
 * first hide the loading mark. On success the path is stored and playback starts through
 * PlayButtonClickListener.play.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.app.Activity;

import com.uu.engine.user.note.NoteFileCallback;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * The voice card's voice has been fetched: it plays; a failed fetch says so.
 */
class SampleAudioDownloadCallback implements NoteFileCallback {

	private final NoteSampleAudio audio;

	SampleAudioDownloadCallback(NoteSampleAudio audio) {
		this.audio = audio;
	}

	@Override
	public void onFileLoaded(String infoid, final String localPath) {
		((Activity) audio.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				audio.hideLoading();
				// Stored before play, which reads audioPath; a later tap on play then finds the
				// file on the phone.
				audio.audioPath = localPath;
				PlayButtonClickListener.play(audio);
			}
		});
	}

	@Override
	public void onFileFailed(String infoid) {
		((Activity) audio.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				audio.hideLoading();
				// The path stays unset here, so the next tap on the restored play image fetches
				// the voice again.
				audio.playButton.setImageResource(R.drawable.play_pic_nor);
				UIActivity.showToast("语音下载失败");
			}
		});
	}
}
