package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.aroundthing.mood.MoodAudioListener;
import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;

/**
 * A message's comment voice has been downloaded: if it is still the one asked for, it plays;
 * otherwise (or on failure) its row goes back to idle, marked failed when the download failed.
 */
final class AudioLoadCallback implements MoodAudioListener {

	private final CellMoodNewMessages page;
	private final MoodAudioContextEntity entity;

	AudioLoadCallback(CellMoodNewMessages page, MoodAudioContextEntity entity) {
		this.page = page;
		this.entity = entity;
	}

	@Override
	public void onAudioDownloaded(MoodAudioContextEntity audio, final boolean success) {
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				entity.isLoadingRecord = false;
				entity.isLoadFailed = !success;
				if (success && page.itemPlaying && page.currentEntity == entity && !page.isFinishing()) {
					entity.isPlaying = true;
					page.startPlayback(entity);
					page.audioPlayer.play(entity.getLocalSource(), page.streamType);
				} else if (page.currentEntity == entity) {
					page.itemPlaying = false;
				}
				page.refreshAdapter();
			}
		});
	}
}
