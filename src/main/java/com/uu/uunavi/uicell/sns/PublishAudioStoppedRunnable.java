/*
 * Run on the UI thread when playback stops, it sets the play icon back to its stopped image
 * resource.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 试听停下：播放图标换回“播放”
 */
class PublishAudioStoppedRunnable implements Runnable {

	private final CellSnsPublish activity;

	PublishAudioStoppedRunnable(CellSnsPublish activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.audioPlayIcon.setImageResource(2130839137);
	}
}
