package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.aroundthing.mood.MoodAudioListener;
import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;

/**
 * A mood's voice in the participate list has been downloaded: if its row is still the one asked
 * for, it plays; either way the row stops showing the download.
 */
final class ParticipateAudioDownloadCallback implements MoodAudioListener {

	private final CellMyParticipatePage page;
	private final int position;

	ParticipateAudioDownloadCallback(CellMyParticipatePage page, int position) {
		this.page = page;
		this.position = position;
	}

	@Override
	public void onAudioDownloaded(final MoodAudioContextEntity audio, final boolean success) {
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (position >= page.moodItems.size()) {
					return;
				}
				MoodItem item = page.moodItems.get(position);
				boolean wanted = item.downloading && item == page.playingItem;
				item.downloading = false;
				if (success && wanted && !page.isFinishing()) {
					page.startCountdown(audio, position);
					page.audioPlayer.play(audio.getLocalSource(), page.streamType);
				}
				page.refreshAdapter();
			}
		});
	}
}
