package com.uu.uunavi.uicell.balloon;

import com.uu.uunavi.uicell.im.util.ChatUtils;

/**
 * Once a second while a voice plays: the seconds left count down on its row.
 */
final class ProgressRunnable implements Runnable {

	private final CellBalloonDetail activity;

	ProgressRunnable(CellBalloonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.currentBalloon == null || !activity.currentBalloon.isPlaying()
				|| activity.currentBalloon.lastDuration <= 0 || activity.playingHolder == null) {
			return;
		}
		activity.currentBalloon.lastDuration--;
		activity.playingHolder.durationText.setText(ChatUtils.formatDuration(
				activity.currentBalloon.lastDuration * 1000L) + "''");
		activity.handler.postDelayed(this, 1000);
	}
}
