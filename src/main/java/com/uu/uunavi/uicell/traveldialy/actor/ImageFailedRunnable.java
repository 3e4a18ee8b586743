package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * On the UI thread: a picture cell's picture couldn't be had (progress hidden, retry shown).
 */
class ImageFailedRunnable implements Runnable {

	private final NotePictureRemarkItem item;

	ImageFailedRunnable(NotePictureRemarkItem item) {
		this.item = item;
	}

	@Override
	public void run() {
		item.progressBar.setVisibility(View.GONE);
		item.retryView.setVisibility(View.VISIBLE);
	}
}
