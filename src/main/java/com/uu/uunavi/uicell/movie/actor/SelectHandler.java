/*
 * Rebuilds the seat-order rows on the main looper for any message it receives, whatever its
 * content, so that new posters appear.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 一张海报下载好了：重排选座订单的行，换上海报
 */
final class SelectHandler extends Handler {

	private final MovieOrderSelectActor actor;

	SelectHandler(MovieOrderSelectActor actor) {
		super(Looper.getMainLooper());
		this.actor = actor;
	}

	@Override
	public void handleMessage(Message msg) {
		actor.getMovieSelectData();
	}
}
