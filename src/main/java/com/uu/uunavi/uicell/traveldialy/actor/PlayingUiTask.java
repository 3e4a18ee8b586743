package com.uu.uunavi.uicell.traveldialy.actor;


/**
 * On the UI thread: the photo's voice plays.
 */
class PlayingUiTask implements Runnable {

	private final NoteSamplePhoto photo;

	PlayingUiTask(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void run() {
		photo.audioPaused = false;
		photo.playIcon.setImageResource(2130839259);
	}
}
