/*
 * When the search waiting dialog is canceled, it releases OnlineSearchManager and then calls
 * finishRequest on the search page so the page stops waiting.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;

import com.uu.engine.search.online.OnlineSearchManager;

/**
 * 搜索菜单的等待框被取消：放下已发出的检索和页面在等的请求
 */
final class SearchCancelListener implements DialogInterface.OnCancelListener {

	private final CellSearch activity;

	SearchCancelListener(CellSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		OnlineSearchManager.release();
		activity.finishRequest();
	}
}
