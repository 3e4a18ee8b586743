/*
 * Clears the remembered city name, then starts a new nearby cinema search.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.view.View;

/**
 * 影院分页头上的刷新：重新查所在位置的地名
 */
final class CinemaRefreshClick implements View.OnClickListener {

	private final MovieMainCinemaActor actor;

	CinemaRefreshClick(MovieMainCinemaActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.lastCity = "";
		actor.searchNearbyCinemas();
	}
}
