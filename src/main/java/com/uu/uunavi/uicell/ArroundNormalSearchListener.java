/*
 * Name-search callback. The status and result arrive on the search thread and are carried into a
 * UI-thread runnable, which dismisses the dialog and then opens the results or shows no-result.
 */
package com.uu.uunavi.uicell;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.poi.PoiSearchRequire;

/**
 * 周边页按名称检索的回调（检索线程）：回到界面线程收起等待框，有结果时打开结果页，否则显示无结果
 */
final class ArroundNormalSearchListener extends SearchListener {

	private final CellSearchArround activity;

	ArroundNormalSearchListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onGetPoiResult(PoiSearchRequire require, final PoiResult result, final int status) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.dismissSearchDialog();
				// Success needs both status 0 and a non-null result. Any other status, or a null
				// result with status 0, shows no-result.
				if (status == 0 && result != null) {
					activity.dealSearchSuccess(0);
				} else {
					activity.showNoResult();
				}
			}
		});
	}
}
