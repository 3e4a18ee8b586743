package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.aroundthing.mood.MoodAudioListener;
import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;

/**
 * The mood's own voice has been downloaded: it plays at once (unless playback was stopped
 * meanwhile); on failure the voice is marked failed. Either way the voice row is redrawn.
 */
final class MoodAudioDownloadCallback implements MoodAudioListener {

	private final CellMoodDetial page;

	MoodAudioDownloadCallback(CellMoodDetial page) {
		this.page = page;
	}

	@Override
	public void onAudioDownloaded(final MoodAudioContextEntity audio, final boolean success) {
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean wanted = audio.isLoadingRecord;
				audio.isLoadingRecord = false;
				audio.isLoadFailed = !success;
				if (success && wanted && audio == page.moodAudio && !page.isFinishing()) {
					page.playMainAudio(audio.getLocalSource());
				} else {
					page.updateAudioUi();
				}
			}
		});
	}
}
