/*
 * Sorts cinema results for the selection screen on the main thread. A search by name fills the
 * search layer, and a listing by date is filed under today, tomorrow or the day after by comparing
 * date strings. A date that matches none of the three is stored nowhere, and a null result becomes
 * an empty list.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.uu.engine.user.movie.EngineUserListener;
import com.uu.engine.user.movie.model.CinemaList;
import com.uu.engine.user.movie.model.CinemaRequest;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选影院页查到的影院：按名称查的列在搜索层里，按城市列出的放进它那天的列表
 */
final class CinemaRequestListener implements EngineUserListener {

	private final CellMovieSelectCinema activity;

	private final Handler handler = new Handler(Looper.getMainLooper());

	CinemaRequestListener(CellMovieSelectCinema activity) {
		this.activity = activity;
	}

	@Override
	public void onCinemasLoaded(FilmSearchRequest request, final CinemaList result) {
		// Drops results for other request kinds or other films. A null filmId on the screen is
		// compared as the empty string.
		if (!(request instanceof CinemaRequest) || !request.getFilmId().equals(activity.filmId == null ? "" : activity.filmId)) {
			return;
		}
		final CinemaRequest req = (CinemaRequest) request;
		handler.post(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				List cinemas = result == null ? new ArrayList() : result.getCinemas();
				if (req.getKeyword().length() > 0) {
					activity.searchResult = cinemas;
					activity.cityList.setVisibility(View.GONE);
					activity.cityListFooter.setVisibility(View.GONE);
					activity.nearbyList.setVisibility(View.VISIBLE);
					activity.showNearbyCinemas(cinemas);
					return;
				}
				if (req.getDate().equals(activity.todayDate)) {
					activity.todayCinemas = cinemas;
				} else if (req.getDate().equals(activity.tomorrowDate)) {
					activity.tomorrowCinemas = cinemas;
				} else if (req.getDate().equals(activity.dayAfterDate)) {
					activity.dayAfterCinemas = cinemas;
				}
				// Only the day currently on screen is redrawn; results for another day are just
				// stored.
				if (req.getDate().equals(activity.currentDate())) {
					activity.showCinemaList();
				}
			}
		});
	}
}
