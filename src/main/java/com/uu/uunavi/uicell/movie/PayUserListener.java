/*
 * An engine listener for the seat pay page that overrides no callback and holds only the page.
 */
package com.uu.uunavi.uicell.movie;

import com.uu.engine.user.movie.EngineUserListener;

/**
 * 支付页的引擎监听：支付页不发电影请求，结果都不用
 */
final class PayUserListener implements EngineUserListener {

	private final CellMovieSelectSeatTicketPay activity;

	PayUserListener(CellMovieSelectSeatTicketPay activity) {
		this.activity = activity;
	}
}
