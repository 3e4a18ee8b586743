package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * On the UI thread: the photo shows that its voice is being fetched.
 */
class RefreshUiTask implements Runnable {

	private final NoteSamplePhoto photo;

	RefreshUiTask(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void run() {
		if (photo.loadingIndicator != null) {
			photo.loadingIndicator.setVisibility(View.VISIBLE);
		}
	}
}
