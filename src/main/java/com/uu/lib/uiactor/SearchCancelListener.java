package com.uu.lib.uiactor;

import android.content.DialogInterface;

import com.uu.engine.search.SearchEngine;

/**
 * 搜索中的等待框被取消：停下这次搜索，可以再搜
 */
class SearchCancelListener implements DialogInterface.OnCancelListener {

	private final SearchNameView view;

	SearchCancelListener(SearchNameView view) {
		this.view = view;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		SearchEngine.cancel();
		view.resetState();
	}
}
