/*
 * Runs on the main looper. Any message, whatever its content, clears the adapter items and
 * rebuilds them, so a newly downloaded cover is shown.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 一张封面下载好了：重排这页，换上封面
 */
final class CollectionHandler extends Handler {

	private final CellMovieCollectionInfo activity;

	CollectionHandler(CellMovieCollectionInfo activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.items.clear();
		activity.buildAdapterItems();
	}
}
