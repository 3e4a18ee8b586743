/*
 * Maps a tapped list row to a cinema in the actor's loaded page and opens its detail page, passing
 * the cinema id and name as extras.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.movie.model.Cinema;
import com.uu.uunavi.uicell.movie.CellCinemaDetail;

/**
 * 点了一家影院：到影院详情页（列表头占的行不算）
 */
final class CinemaItemClick implements AdapterView.OnItemClickListener {

	private final MovieMainCinemaActor actor;

	CinemaItemClick(MovieMainCinemaActor actor) {
		this.actor = actor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include header rows, so with one header a tap at position 3 picks cinema 2.
		// Taps on headers or footers give indexes outside 0..size-1 and are ignored.
		int index = position - actor.listView.getHeaderViewsCount();
		if (actor.cinemaData == null || index < 0 || index >= actor.cinemaData.getCinemas().size()) {
			return;
		}
		Cinema cinema = (Cinema) actor.cinemaData.getCinemas().get(index);
		Intent intent = new Intent(actor.movieMain, CellCinemaDetail.class);
		intent.putExtra("cinemaID", cinema.getId());
		intent.putExtra("name", cinema.getName());
		actor.movieMain.startActivity(intent);
	}
}
