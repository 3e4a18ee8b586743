/*
 * When the loading dialog is cancelled, stops both the refresh and the load-more states of the
 * collection list, so neither indicator keeps running.
 */
package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;

/**
 * 取消“正在加载”：收起列表的刷新
 */
class CollectionCancelListener implements DialogInterface.OnCancelListener {

	private final CellMovieCollectionInfo activity;

	CollectionCancelListener(CellMovieCollectionInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dragListView.stopRefresh();
		activity.dragListView.stopLoadMore();
	}
}
