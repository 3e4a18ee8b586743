/*
 * Runs on the main looper. Any message rebuilds the upcoming-film rows so that new posters appear,
 * then refreshes the adapter once it exists.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 一张海报下载好了：重排这页的行，换上海报
 */
final class UpcomingHandler extends Handler {

	private final MovieMainUpcomingActor actor;

	UpcomingHandler(MovieMainUpcomingActor actor) {
		super(Looper.getMainLooper());
		this.actor = actor;
	}

	@Override
	public void handleMessage(Message msg) {
		actor.buildItemList();
		if (actor.adapter != null) {
			actor.adapter.notifyDataSetChanged();
		}
	}
}
