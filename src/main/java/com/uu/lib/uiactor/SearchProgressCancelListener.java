/*
 * When the waiting dialog is cancelled, the SearchEngine search stops first, and then the actor's
 * search state is reset so a new search can start.
 */
package com.uu.lib.uiactor;

import android.content.DialogInterface;

import com.uu.engine.search.SearchEngine;

/**
 * 检索中的等待框被取消：停下这次检索，可以再检索
 */
class SearchProgressCancelListener implements DialogInterface.OnCancelListener {

	private final SearchNameActor actor;

	SearchProgressCancelListener(SearchNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		SearchEngine.cancel();
		actor.resetSearchState();
	}
}
