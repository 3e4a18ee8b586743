/*
 * Engine callbacks for the exchange-ticket order page, each run on the UI thread. A submitted
 * order closes the progress dialog, then either shows the error or opens the pay page. That page
 * is built from the returned order, the page's ticket and the chosen film. A loaded image is
 * looked up in the page's cache and shown as the poster.
 */
package com.uu.uunavi.uicell.movie;

import android.content.Intent;
import android.graphics.Bitmap;

import com.uu.engine.user.ImageLoader;
import com.uu.engine.user.movie.EngineUserListener;
import com.uu.engine.user.movie.beans.CinemaFilm;
import com.uu.engine.user.movie.model.ExchangeOrder;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 通兑票下单页的引擎监听：订单下成（未支付）时到支付页，没下成时提示原因；海报下载好了换上
 */
final class ExchangeOrderUserListener implements EngineUserListener {

	private final CellMovieExchangeTicketConfirmOrder activity;

	ExchangeOrderUserListener(CellMovieExchangeTicketConfirmOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onExchangeOrderSubmitted(final ExchangeOrder order, final String error) {
		// A finishing page gets no toast and no new activity.
		if (activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				if (order == null) {
					UIActivity.showToast("下单失败：" + error);
					return;
				}
				// filmIndex picks the film chosen on this page from the order's film list. Its
				// image URL, not a bitmap, is what goes out under the key "bitmap".
				CinemaFilm film = (CinemaFilm) activity.order.getFilms().get(activity.filmIndex);
				Intent intent = new Intent(activity, CellMovieExchangeTicketPay.class);
				intent.putExtra("cinema_name", order.cinemaName());
				intent.putExtra("phone", activity.phone);
				intent.putExtra("totalPrice", Double.parseDouble(order.price()));
				intent.putExtra("count", order.ticketCount());
				intent.putExtra("time", activity.ticket.getExpireDate());
				intent.putExtra("price", activity.ticket.getPrice());
				intent.putExtra("type", order.title());
				intent.putExtra("bitmap", film.getImageUrl());
				intent.putExtra("out_trade_no", order.orderId());
				activity.startActivity(intent);
			}
		});
	}

	@Override
	public void onImageLoaded(final String url) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = activity.imageCache.getBitmap(url, ImageLoader.DEFAULT_CACHE);
				// A cache miss leaves the current poster unchanged.
				if (bitmap != null) {
					activity.filmPoster.setImageBitmap(bitmap);
				}
			}
		});
	}
}
