package com.uu.lib.uiactor;

import android.content.DialogInterface;

/**
 * 公交线路检索的等待框被取消：停下这次检索，可以再检索
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {

	private final SearchBusRouteActor actor;

	ProgressCancelListener(SearchBusRouteActor actor) {
		this.actor = actor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		actor.cancelSearch();
	}
}
