/*
 * On the UI thread, closes the loading dialog, ends list refreshing, stores the seat orders,
 * builds their rows and starts the poster downloads. Each finished image then triggers a rebuild
 * through the actor's handler.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.os.Handler;
import android.os.Looper;

import com.uu.engine.user.movie.EngineUserListener;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

/**
 * 我的选座订单的一页到了：列出来，再下载海报；海报好了重排
 */
final class SelectDataCallback implements EngineUserListener {

	private final MovieOrderSelectActor actor;

	private final Handler handler = new Handler(Looper.getMainLooper());

	SelectDataCallback(MovieOrderSelectActor actor) {
		this.actor = actor;
	}

	@Override
	public void onOrdersLoaded(final List orders) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				actor.listView.stopRefresh();
				actor.listView.stopLoadMore();
				// A null list keeps the orders already shown; the dialog and refresh states are
				// still cleared above.
				if (orders == null) {
					return;
				}
				actor.orders = orders;
				actor.getMovieSelectData();
				actor.loadPosterImages();
			}
		});
	}

	@Override
	public void onImageLoaded(String url) {
		// No URL check here, so every finished image causes one rebuild.
		actor.handler.sendEmptyMessage(0);
	}
}
