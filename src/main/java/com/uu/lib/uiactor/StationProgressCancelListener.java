package com.uu.lib.uiactor;

import android.content.DialogInterface;

/**
 * 公交站检索的等待框被取消：停下这次检索，可以再检索
 */
class StationProgressCancelListener implements DialogInterface.OnCancelListener {

	private final SearchBusStationActor actor;

	StationProgressCancelListener(SearchBusStationActor actor) {
		this.actor = actor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		actor.cancelSearch();
	}
}
