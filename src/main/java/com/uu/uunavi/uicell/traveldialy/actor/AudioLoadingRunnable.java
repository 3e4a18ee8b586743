package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * On the UI thread: the voice card shows that its voice is being fetched.
 */
class AudioLoadingRunnable implements Runnable {

	private final NoteSampleAudio audio;

	AudioLoadingRunnable(NoteSampleAudio audio) {
		this.audio = audio;
	}

	@Override
	public void run() {
		if (audio.loadingView != null) {
			audio.loadingView.setVisibility(View.VISIBLE);
		}
	}
}
