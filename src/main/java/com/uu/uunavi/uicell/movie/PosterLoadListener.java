/*
 * For every image URL the engine reports, it looks up that URL in the pay page's image cache on
 * the UI thread and shows the bitmap as the poster. A cache miss leaves the view unchanged.
 */
package com.uu.uunavi.uicell.movie;

import android.graphics.Bitmap;

import com.uu.engine.user.ImageLoader;
import com.uu.engine.user.movie.EngineUserListener;

/**
 * 通兑票支付页的引擎监听：海报下载好了换上
 */
final class PosterLoadListener implements EngineUserListener {

	private final CellMovieExchangeTicketPay activity;

	PosterLoadListener(CellMovieExchangeTicketPay activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(final String url) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = activity.imageCache.getBitmap(url, ImageLoader.DEFAULT_CACHE);
				if (bitmap != null) {
					activity.posterView.setImageBitmap(bitmap);
				}
			}
		});
	}
}
