/*
 * Undoes a next-page load when its dialog is cancelled. currentPage drops by one but not below 1,
 * e.g. 3 becomes 2 while 1 stays 1. The list indicators are then stopped.
 */
package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;

/**
 * 取消加载下一页：页数退回，收起列表的刷新
 */
final class NextPageCancelListener implements DialogInterface.OnCancelListener {

	private final CellMovieCollectionInfo activity;

	NextPageCancelListener(CellMovieCollectionInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.currentPage > 1) {
			activity.currentPage--;
		}
		activity.dragListView.stopRefresh();
		activity.dragListView.stopLoadMore();
	}
}
