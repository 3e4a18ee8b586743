/*
 * Bridge between the seat-map web page and the seat activity. The page reads the show's layout and
 * sold seats as one JSON string, and it sends back its chosen seats as text. That text opens the
 * confirm-order page with a seat count worked out from it.
 */
package com.uu.uunavi.uicell.movie;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.uu.engine.user.movie.model.SeatOrder;
import com.uu.uunavi.uicommon.CityManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 选座网页（assets/webview/movie/selectSeat/index.html）在全局名 movie_select_seat 下调用的对象：
 * 给页面场次的排、座和已售的座位；页面选好座位（"排:座|排:座"）后到确认订单页
 */
final class SeatJavascriptInterface {

	private final CellMovieSelectSeat activity;

	SeatJavascriptInterface(CellMovieSelectSeat activity) {
		this.activity = activity;
	}

	/** 场次：{"hall","time","price","rows","cols","sold":["排:座",...]} */
	@JavascriptInterface
	public String getSeatInfo() throws JSONException {
		// The show and the sold seats come from CityManager's shared state, not from this
		// activity.
		SeatOrder show = CityManager.getSeatOrder();
		List sold = CityManager.getSeats();
		JSONObject info = new JSONObject();
		info.put("hall", show.getHallName());
		info.put("time", show.getShowTime());
		info.put("price", show.getPrice());
		info.put("rows", show.getRows());
		info.put("cols", show.getCols());
		info.put("sold", new JSONArray(sold));
		return info.toString();
	}

	@JavascriptInterface
	public void submitSeats(final String seats) {
		// JavaScript interface calls arrive off the UI thread, so the next page is started on the
		// UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, CellMovieSelectSeatTicketConfirmOrder.class);
				// The seat count is the number of parts split on "|", e.g. "3:5|3:6" gives 2.
				intent.putExtra("count", seats.split("\\|").length);
				intent.putExtra("filmName", activity.getIntent().getStringExtra("filmName"));
				intent.putExtra("seats", seats);
				activity.startActivity(intent);
			}
		});
	}
}
