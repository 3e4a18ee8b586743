/*
 * Stops a running search when its waiting dialog is cancelled; the owner is fixed by the
 * constructor. For the surrounding action actor, it cancels bus-engine search type 3 and tells
 * that actor. Otherwise, it cancels SearchEngine and resets the name view.
 */
package com.uu.lib.uiactor;

import android.content.DialogInterface;

import com.uu.engine.bus.service.BusEngine;
import com.uu.engine.search.SearchEngine;

/**
 * 搜索中的等待框被取消：停下这次搜索，可以再搜（周边分类的快捷检索：停下这种检索类型的检索）
 */
class SearchCancelListener implements DialogInterface.OnCancelListener {

	private final SearchNameView view;

	private final SearchArroundActionActor actionActor;

	SearchCancelListener(SearchNameView view) {
		this.view = view;
		this.actionActor = null;
	}

	SearchCancelListener(SearchArroundActionActor actionActor) {
		this.view = null;
		this.actionActor = actionActor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (actionActor != null) {
			// 周边动作栏的快捷检索是检索类型 3
			BusEngine.cancel(3);
			actionActor.onSearchCancelled();
			return;
		}
		// The view's state is reset after the engine stops, so another search can start.
		SearchEngine.cancel();
		view.resetState();
	}
}
