/*
 * On cancelling the loading dialog, aborts the movie service's upcoming-film request and ends both
 * the refresh and the load-more states of the list.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.content.DialogInterface;

/**
 * 取消“正在加载”：不再等海报，收起列表的刷新
 */
final class UpcomingCancelListener implements DialogInterface.OnCancelListener {

	private final MovieMainUpcomingActor actor;

	UpcomingCancelListener(MovieMainUpcomingActor actor) {
		this.actor = actor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		actor.movieService.cancelRequest();
		actor.listView.stopRefresh();
		actor.listView.stopLoadMore();
	}
}
