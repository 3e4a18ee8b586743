/*
 * Button on the empty collection page: opens the movie main screen and passes the name of the
 * account session's current city as the cityName extra.
 */
package com.uu.uunavi.uicell.movie;

import android.content.Intent;
import android.view.View;

import com.uu.lib.common.AccountSession;

/**
 * 空页的按钮：去电影首页找影片
 */
final class CollectionEmptyClickListener implements View.OnClickListener {

	private final CellMovieCollectionInfo activity;

	CollectionEmptyClickListener(CellMovieCollectionInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CellMovieMain.class);
		intent.putExtra("cityName", AccountSession.getCurrentCity().getCityName());
		activity.startActivity(intent);
	}
}
