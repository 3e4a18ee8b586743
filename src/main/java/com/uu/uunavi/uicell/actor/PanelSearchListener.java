/*
 * Search listener that posts to the actor's Activity UI thread, where it always dismisses the wait
 * and opens the result page only on success.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.poi.PoiSearchRequire;

/**
 * 首页周边面板的检索回调（检索线程）：回到界面线程收起等待框，有结果时打开结果页
 */
final class PanelSearchListener extends SearchListener {

	private final CellSearchArroundActor actor;

	PanelSearchListener(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onGetPoiResult(PoiSearchRequire require, final PoiResult result, final int status) {
		((Activity) actor.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				actor.dismissLoading();
				// Status 0 with a non-null result counts as success; the page opens with 0 where
				// SearchResultRunnable passes the request's search type.
				if (status == 0 && result != null) {
					actor.startResultPage(0);
				}
			}
		});
	}
}
