/*
 * Serves two cancelable dialogs. Built with a SearchArroundActor, it cancels the pending group-buy
 * request and closes that actor's loading dialog; built with a SearchBusRouteActor, it asks that
 * actor to cancel its search.
 */
package com.uu.lib.uiactor;

import android.content.DialogInterface;

import com.uu.engine.user.groupbuy.GroupBuyDataManager;

/**
 * 公交线路检索的等待框被取消：停下这次检索，可以再检索；
 * 周边页取团购城市的等待框被取消：停下请求，收起等待框
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {

	private final SearchBusRouteActor actor;

	private final SearchArroundActor arroundActor;

	ProgressCancelListener(SearchBusRouteActor actor) {
		this.actor = actor;
		this.arroundActor = null;
	}

	ProgressCancelListener(SearchArroundActor arroundActor) {
		this.actor = null;
		this.arroundActor = arroundActor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Each constructor sets exactly one of the two actors, so whichever one is non-null
		// decides the branch.
		if (arroundActor != null) {
			GroupBuyDataManager.getInstance().cancelRequest();
			arroundActor.dismissLoadingDialog();
			return;
		}
		actor.cancelSearch();
	}
}
