package com.uu.uunavi.uicell.movie.actor;

import android.content.DialogInterface;

/**
 * 取消翻页的加载：收起列表的刷新，不再等海报
 */
final class ExchangeLoadCancelListener implements DialogInterface.OnCancelListener {

	private final MovieOrderExchangeActor actor;

	ExchangeLoadCancelListener(MovieOrderExchangeActor actor) {
		this.actor = actor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		actor.listView.stopRefresh();
		actor.listView.stopLoadMore();
		actor.cancelPosterLoading();
	}
}
