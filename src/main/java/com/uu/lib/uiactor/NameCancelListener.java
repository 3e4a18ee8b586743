/*
 * On cancel, the engine is told to stop type 4 work before the actor hears about it through
 * onSearchCancelled.
 */
package com.uu.lib.uiactor;

import android.content.DialogInterface;

import com.uu.engine.bus.service.BusEngine;

/**
 * 周边名称检索的等待框被取消：停下这次检索（检索类型 4），可以再检索
 */
final class NameCancelListener implements DialogInterface.OnCancelListener {

	private final SearchArroundNameActor actor;

	NameCancelListener(SearchArroundNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		BusEngine.cancel(4);
		actor.onSearchCancelled();
	}
}
