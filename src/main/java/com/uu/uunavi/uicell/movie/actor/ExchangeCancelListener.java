/*
 * On cancelling the loading dialog, ends the exchange-order list's refresh and load-more states
 * and stops waiting for posters. The order request itself is not cancelled here.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.content.DialogInterface;

/**
 * 取消“正在加载”：收起列表的刷新，不再等海报
 */
class ExchangeCancelListener implements DialogInterface.OnCancelListener {

	private final MovieOrderExchangeActor actor;

	ExchangeCancelListener(MovieOrderExchangeActor actor) {
		this.actor = actor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		actor.listView.stopRefresh();
		actor.listView.stopLoadMore();
		actor.cancelPosterLoading();
	}
}
