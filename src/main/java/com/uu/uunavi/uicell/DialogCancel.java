/*
 * Responds to the wait dialog's cancel by calling the static SearchService.cancel; no page state
 * is changed.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;

import com.uu.engine.search.SearchService;

/**
 * 地点详情页取详情或线路时的等待框被取消：停下检索
 */
final class DialogCancel implements DialogInterface.OnCancelListener {

	private final CellPoiDetail activity;

	DialogCancel(CellPoiDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		SearchService.cancel();
	}
}
