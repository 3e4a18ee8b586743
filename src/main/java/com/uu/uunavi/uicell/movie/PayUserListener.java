package com.uu.uunavi.uicell.movie;

import com.uu.engine.user.movie.EngineUserListener;
import com.uu.engine.user.movie.model.CinemaList;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.engine.user.movie.model.FilmSearchResult;
import com.uu.engine.user.movie.model.SelectOrder;

import java.util.List;

/**
 * 支付页的引擎监听：支付页不发电影请求，结果都不用
 */
final class PayUserListener implements EngineUserListener {

	private final CellMovieSelectSeatTicketPay activity;

	PayUserListener(CellMovieSelectSeatTicketPay activity) {
		this.activity = activity;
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

	@Override
	public void onImageLoaded(String url) {
	}
}
