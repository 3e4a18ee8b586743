/*
 * Runs on the main looper. Any message rebuilds the hot-show rows so that new posters appear, then
 * refreshes the adapter once it exists.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 一张海报下载好了：重排这页的行，换上海报
 */
final class HotShowImageHandler extends Handler {

	private final MovieMainHotShowActor actor;

	HotShowImageHandler(MovieMainHotShowActor actor) {
		super(Looper.getMainLooper());
		this.actor = actor;
	}

	@Override
	public void handleMessage(Message msg) {
		actor.buildShowItems();
		if (actor.listAdapter != null) {
			actor.listAdapter.notifyDataSetChanged();
		}
	}
}
