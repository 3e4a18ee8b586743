/*
 * Rebuilds the exchange-order rows on the main looper for any message it receives, whatever its
 * content, so that newly downloaded posters appear.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 一张海报下载好了：重排通兑票订单的行，换上海报
 */
final class ExchangeHandler extends Handler {

	private final MovieOrderExchangeActor actor;

	ExchangeHandler(MovieOrderExchangeActor actor) {
		super(Looper.getMainLooper());
		this.actor = actor;
	}

	@Override
	public void handleMessage(Message msg) {
		actor.getMovieExchangeData();
	}
}
