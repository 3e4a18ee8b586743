/*
 * Receives POI results on the search thread and switches to the UI thread through the actor's
 * viewPager before touching any views.
 */
package com.uu.lib.uiactor;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.poi.PoiSearchRequire;

/**
 * 周边页的 POI 检索结果（在检索的线程里）：到界面线程收起等待框，有结果时列在页内，否则显示无结果
 */
final class PoiResultListener extends SearchListener {

	private final SearchArroundActor actor;

	PoiResultListener(SearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onGetPoiResult(PoiSearchRequire require, final PoiResult result, final int status) {
		actor.viewPager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				actor.dismissLoadingDialog();
				// The loading dialog closes first in every case. Only status 0 with a non-null
				// result is listed; any other status, or a null result, shows the empty view.
				if (status == 0 && result != null) {
					actor.showPoiResults(result);
				} else {
					actor.showEmptyResult();
				}
			}
		});
	}
}
