package com.uu.uunavi.uicell.balloon;

import com.uu.uunavi.uicell.im.util.ChatUtils;

/**
 * A voice stopped: the audio focus goes back and the row shows its full length and the play icon.
 */
final class StopAnimationRunnable implements Runnable {

	private final CellBalloonDetail activity;

	StopAnimationRunnable(CellBalloonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ChatUtils.endAudioPlayback();
		activity.refreshDuration();
	}
}
