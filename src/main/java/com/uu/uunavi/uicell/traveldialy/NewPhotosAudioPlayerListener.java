/*
 * Keeps the photo page's playing flag in step with the player. The page's play tap reads that flag
 * to choose between stop and play, so a stop coming from the player must clear it too.
 */
package com.uu.uunavi.uicell.traveldialy;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * 语音放完或被停下：在界面线程里回到未播放的样子
 */
class NewPhotosAudioPlayerListener implements AudioPlayerListener {

	private final CellNoteNewPhotos activity;

	NewPhotosAudioPlayerListener(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayStarted(String source) {
	}

	@Override
	public void onPlayStopped(String source) {
		// The icon and timer text are views, so the reset is posted to the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.playing = false;
				activity.playIcon.setImageResource(com.uu.uunavi.R.drawable.uc_room_details_icon2);
				activity.updateTimerText();
			}
		});
	}
}
