/*
 * Cancel handler that only dismisses the actor's loading dialog; unlike GroupBuyCancelListener, it
 * cancels no request.
 */
package com.uu.uunavi.uicell.actor;

import android.content.DialogInterface;

/**
 * 取消检索的等待框：收起等待框
 */
final class SearchCancelListener implements DialogInterface.OnCancelListener {

	private final CellSearchArroundActor actor;

	SearchCancelListener(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		actor.dismissLoading();
	}
}
