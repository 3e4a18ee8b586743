package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.aroundthing.mood.MoodAudioListener;
import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;

/**
 * A comment's voice has been downloaded: if it is still the chosen one it plays, otherwise (or on
 * failure) its row goes back to idle, marked failed when the download failed.
 */
final class CommentAudioDownloadCallback implements MoodAudioListener {

	private final CellMoodDetial page;
	private final MoodAudioContextEntity audio;

	CommentAudioDownloadCallback(CellMoodDetial page, MoodAudioContextEntity audio) {
		this.page = page;
		this.audio = audio;
	}

	@Override
	public void onAudioDownloaded(final MoodAudioContextEntity downloaded, final boolean success) {
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				audio.isCommentLoadingRecord = false;
				audio.isCommentLoadFailed = !success;
				if (success && page.selectedCommentAudio == audio && !page.isFinishing()) {
					audio.isPlaying = true;
					page.startCommentTimer(audio);
					page.audioPlayer.play(audio.getLocalSource(), page.playMode);
				}
				page.refreshCommentList(true);
			}
		});
	}
}
