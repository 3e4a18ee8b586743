package com.uu.uunavi.uicell.traveldialy.actor;


/**
 * On the UI thread: the photo's voice has stopped; the time shows its whole length again.
 */
class PausedUiTask implements Runnable {

	private final NoteSamplePhoto photo;

	PausedUiTask(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void run() {
		photo.playIcon.setImageResource(2130839261);
		photo.updateDurationText();
	}
}
