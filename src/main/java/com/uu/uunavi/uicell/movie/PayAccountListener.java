package com.uu.uunavi.uicell.movie;

import android.graphics.Bitmap;

import com.uu.engine.user.ImageLoader;
import com.uu.engine.user.movie.EngineUserListener;
import com.uu.engine.user.movie.model.CinemaList;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.engine.user.movie.model.FilmSearchResult;
import com.uu.engine.user.movie.model.SelectOrder;

import java.util.List;

/**
 * 通兑票支付页的引擎监听：海报下载好了换上
 */
final class PayAccountListener implements EngineUserListener {

	private final CellMovieExchangeTicketPay activity;

	PayAccountListener(CellMovieExchangeTicketPay activity) {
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

	@Override
	public void onFilmsLoaded(FilmSearchRequest request, FilmSearchResult result) {
	}

	@Override
	public void onCinemasLoaded(FilmSearchRequest request, CinemaList result) {
	}

	@Override
	public void onOrderSubmitted(SelectOrder order, String error) {
	}

	@Override
	public void onOrdersLoaded(List orders) {
	}
}
