package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;

/**
 * 取消加载这一页：收起列表的刷新
 */
final class LoadCancelListener implements DialogInterface.OnCancelListener {

	private final CellMovieCollectionInfo activity;

	LoadCancelListener(CellMovieCollectionInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dragListView.stopRefresh();
		activity.dragListView.stopLoadMore();
	}
}
