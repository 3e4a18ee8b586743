package com.uu.uunavi.uicell;

import android.content.DialogInterface;

import com.uu.engine.search.SearchService;

/**
 * 地点详情页周边检索的等待框被取消：停下这次检索
 */
final class CancelRequest implements DialogInterface.OnCancelListener {

	private final CellPoiDetail activity;

	CancelRequest(CellPoiDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		SearchService.cancel();
	}
}
