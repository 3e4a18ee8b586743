package com.uu.uunavi.uicell.traveldialy.actor;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Once a second while the photo's voice plays: the seconds left count down.
 */
class DurationTimerTask extends TimerTask {

	private final NoteSamplePhoto photo;

	DurationTimerTask(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void run() {
		if (!photo.timerActive) {
			return;
		}
		final long left = photo.elapsedSeconds--;
		((Activity) photo.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (left < 0) {
					photo.updateDurationText();
				} else {
					photo.durationText.setText(left + "''");
				}
			}
		});
	}
}
