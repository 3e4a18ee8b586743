/*
 * Opens the screen for a tapped name-search result, reading the item at that position from the
 * callback's shown list.
 */
package com.uu.uunavi.uicell.movie;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.movie.model.Cinema;
import com.uu.engine.user.movie.model.Film;

/**
 * 点了按名称查到的一项：影片到选影院页，影院到影院详情页
 */
final class MovieMainResultClickListener implements AdapterView.OnItemClickListener {

	private final CellMovieMain activity;

	MovieMainResultClickListener(CellMovieMain activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		java.util.List shown = activity.callback.shown;
		// Taps with no current result, or outside its range, are ignored, e.g. position 5 in a
		// 5-item list.
		if (shown == null || position < 0 || position >= shown.size()) {
			return;
		}
		activity.hideKeyboard();
		Object item = shown.get(position);
		Intent intent;
		// Items are either Film or Cinema, and any item that is not a Film is cast to Cinema.
		if (item instanceof Film) {
			Film film = (Film) item;
			intent = new Intent(activity, CellMovieSelectCinema.class);
			intent.putExtra("filmID", film.getId());
			intent.putExtra("filmName", film.getName());
			// The city comes from the page's cityName, whereas FirstRowClickListener takes it from
			// the account session.
			intent.putExtra("cityName", activity.cityName);
		} else {
			Cinema cinema = (Cinema) item;
			intent = new Intent(activity, CellCinemaDetail.class);
			intent.putExtra("cinemaID", cinema.getId());
			intent.putExtra("name", cinema.getName());
		}
		activity.startActivity(intent);
	}
}
