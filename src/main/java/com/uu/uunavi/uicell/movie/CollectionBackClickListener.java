package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 收藏的影片页标题栏的返回
 */
final class CollectionBackClickListener implements View.OnClickListener {

	private final CellMovieCollectionInfo activity;

	CollectionBackClickListener(CellMovieCollectionInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
