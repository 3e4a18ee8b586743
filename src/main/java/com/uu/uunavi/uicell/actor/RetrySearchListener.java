/*
 * Search listener that posts to the actor's Activity UI thread, always dismisses the wait and
 * reports failure with a toast.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.poi.PoiSearchRequire;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 首页周边面板重试检索的回调（检索线程）：回到界面线程收起等待框，没有结果时提示
 */
final class RetrySearchListener extends SearchListener {

	private final CellSearchArroundActor actor;

	RetrySearchListener(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onGetPoiResult(PoiSearchRequire require, final PoiResult result, final int status) {
		((Activity) actor.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				actor.dismissLoading();
				// This is the inverse of the PanelSearchListener test: a non-zero status or a null
				// result shows the toast, and a success opens no page.
				if (status != 0 || result == null) {
					UIActivity.showToast("未搜索到结果");
				}
			}
		});
	}
}
