package com.uu.uunavi.uicell.topic.actor;

import android.view.View;

/**
 * A row's picture has loaded (or failed): the thumbnail placeholder goes.
 */
final class HideLoadingRunnable implements Runnable {

	private final TopicMoreItem row;

	HideLoadingRunnable(TopicMoreItem row) {
		this.row = row;
	}

	@Override
	public void run() {
		row.thumbView.setVisibility(View.GONE);
	}
}
