/*
 * When the loading dialog is cancelled, aborts the engine's pending request and ends both the
 * refresh and the load-more states of the cinema list.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.content.DialogInterface;

/**
 * 取消“正在加载”：收起列表的刷新
 */
final class CinemaCancelListener implements DialogInterface.OnCancelListener {

	private final MovieMainCinemaActor actor;

	CinemaCancelListener(MovieMainCinemaActor actor) {
		this.actor = actor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		actor.engineUser.cancelRequest();
		actor.listView.stopRefresh();
		actor.listView.stopLoadMore();
	}
}
