/*
 * Opens seat selection for a chosen cinema. A progress dialog appears, and a worker thread asks
 * the engine for the film's shows at that cinema and the sold seats of the first show. The main
 * thread then closes the dialog and either opens the seat screen or shows a toast.
 */
package com.uu.uunavi.uicell.movie;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.model.Cinema;
import com.uu.engine.user.movie.model.SeatOrder;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

/**
 * 选定一家影院后：在后台取它放映这部影片的场次与已售座位，把场次交给选座页（{@link CityManager}），打开选座页
 */
final class CinemaSelectHelper {

	private final CellMovieSelectCinema activity;

	private final Handler handler = new Handler(Looper.getMainLooper());

	CinemaSelectHelper(CellMovieSelectCinema activity) {
		this.activity = activity;
	}

	void openSeats(final Cinema cinema) {
		UIActivity.showDialog(activity, activity.getString(2131428144), activity.getString(2131427485), true, false, null);
		new Thread("movie-shows") {
			@Override
			public void run() {
				EngineUser engine = EngineUser.getInstance();
				List<SeatOrder> shows = engine.requestShows(cinema.getId(), activity.filmId);
				// Only the first show is used. No shows, or a null sold-seat list, count as
				// failure, and the toast then shows the cinema's name.
				SeatOrder show = shows == null || shows.isEmpty() ? null : shows.get(0);
				List sold = show == null ? null : engine.requestSoldSeats(show);
				final boolean ok = sold != null;
				if (ok) {
					// The seat screen gets its show data from CityManager, not from the intent, so
					// it is stored here before the start is posted; only filmName goes as an
					// extra.
					CityManager.setSeatOrder(cinema.getName(), show, sold);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						UIActivity.closeDialog();
						if (!ok) {
							Toast.makeText(activity, cinema.getName(), Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent(activity, CellMovieSelectSeat.class);
						intent.putExtra("filmName", activity.getIntent().getStringExtra("filmName"));
						activity.startActivity(intent);
					}
				});
			}
		}.start();
	}
}
