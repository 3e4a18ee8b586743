package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * On the UI thread: a picture cell waits for its picture (progress shown, no retry).
 */
class ImageFallbackCallback implements Runnable {

	private final NotePictureRemarkItem item;

	ImageFallbackCallback(NotePictureRemarkItem item) {
		this.item = item;
	}

	@Override
	public void run() {
		item.progressBar.setVisibility(View.VISIBLE);
		item.retryView.setVisibility(View.GONE);
	}
}
