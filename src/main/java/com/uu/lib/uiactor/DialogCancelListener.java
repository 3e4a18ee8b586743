/*
 * One class that serves three owners; each constructor sets exactly one of view, actor and
 * arroundActor. On cancel it first stops the search engine, then resets whichever owner it holds.
 * As a Runnable it does something only for the name-search actor.
 */
package com.uu.lib.uiactor;

import android.content.DialogInterface;

import com.uu.engine.search.SearchEngine;

/**
 * 按名称搜索视图弹出的等待框被取消：停下搜索，可以再搜；
 * 名称检索面板重读城市之后（界面线程）：按输入框重新显示检索按钮、分类与历史；
 * 周边页检索的等待框被取消：停下检索，收起等待框
 */
class DialogCancelListener implements DialogInterface.OnCancelListener, Runnable {

	private final SearchNameView view;

	private final SearchNameActor actor;

	private final SearchArroundActor arroundActor;

	DialogCancelListener(SearchNameView view) {
		this.view = view;
		this.actor = null;
		this.arroundActor = null;
	}

	DialogCancelListener(SearchNameActor actor) {
		this.view = null;
		this.actor = actor;
		this.arroundActor = null;
	}

	DialogCancelListener(SearchArroundActor arroundActor) {
		this.view = null;
		this.actor = null;
		this.arroundActor = arroundActor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The engine is stopped for every owner, before that owner's state is reset.
		SearchEngine.cancel();
		if (arroundActor != null) {
			arroundActor.dismissLoadingDialog();
		} else if (view != null) {
			view.resetState();
		} else {
			// Reached only through the SearchNameActor constructor, because the other two
			// constructors set view or arroundActor.
			actor.resetSearchState();
		}
	}

	@Override
	public void run() {
		if (actor != null) {
			actor.updateSearchState();
		}
	}
}
