/*
 * When the cinema search's progress dialog is cancelled, it calls cancelRequest on the search
 * service and stops the result list's refresh and load-more indicators so they do not keep
 * spinning.
 */
package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;

/**
 * 取消影院查询的“正在查询”：收起列表的刷新，不再等图片
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {

	private final CellMovieCinemaSearchResult activity;

	DialogCancelListener(CellMovieCinemaSearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.searchService.cancelRequest();
		activity.resultList.stopRefresh();
		activity.resultList.stopLoadMore();
	}
}
