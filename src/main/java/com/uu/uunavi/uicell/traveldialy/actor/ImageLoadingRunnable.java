package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * On the UI thread: a picture cell waits for its picture (progress shown, no retry).
 */
class ImageLoadingRunnable implements Runnable {

	private final NotePictureRemarkItem item;

	ImageLoadingRunnable(NotePictureRemarkItem item) {
		this.item = item;
	}

	@Override
	public void run() {
		item.progressBar.setVisibility(View.VISIBLE);
		item.retryView.setVisibility(View.GONE);
	}
}
