/*
 * When the film search's progress dialog is cancelled, it calls cancelRequest on the engine and
 * stops the list's refresh and load-more indicators.
 */
package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;

/**
 * 取消影片查询的“正在查询”：收起列表的刷新，不再等图片
 */
final class FilmSearchCancelListener implements DialogInterface.OnCancelListener {

	private final CellMovieFilmSearchResult activity;

	FilmSearchCancelListener(CellMovieFilmSearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.engine.cancelRequest();
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
	}
}
