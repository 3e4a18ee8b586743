/*
 * On cancel, the engine is told to stop type 2 work before the actor hears about it through
 * onSearchCancelled.
 */
package com.uu.lib.uiactor;

import android.content.DialogInterface;

import com.uu.engine.bus.service.BusEngine;

/**
 * 周边分类栏检索的等待框被取消：停下这次检索（分类栏的检索是检索类型 2），可以再点分类
 */
class KindCancelListener implements DialogInterface.OnCancelListener {

	private final SearchArroundKindActor actor;

	KindCancelListener(SearchArroundKindActor actor) {
		this.actor = actor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		BusEngine.cancel(2);
		actor.onSearchCancelled();
	}
}
