package com.uu.uunavi.uicell.topic.actor;

import android.view.View;

/**
 * While a row's picture loads, its thumbnail placeholder shows.
 */
final class ShowLoadingRunnable implements Runnable {

	private final TopicMoreItem row;

	ShowLoadingRunnable(TopicMoreItem row) {
		this.row = row;
	}

	@Override
	public void run() {
		row.thumbView.setVisibility(View.VISIBLE);
	}
}
