/*
 * One shared listener for every row's buy button. It reads the row index from the button's tag,
 * finds that film in the current page, and opens cinema selection with the film id, the film name
 * and the current city.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.content.Intent;
import android.view.View;

import com.uu.engine.user.movie.model.Film;
import com.uu.uunavi.uicell.movie.CellMovieSelectCinema;

/**
 * 热映影片的“购票”：到选影院页选放映这部影片的影院（行号在按钮的 tag 里）
 */
final class HotShowBuyClick implements View.OnClickListener {

	private final MovieMainHotShowActor actor;

	HotShowBuyClick(MovieMainHotShowActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		// With no page loaded, or a tag that is not an Integer, the tap is ignored. An index
		// beyond the current page is rejected below.
		if (actor.showData == null || !(v.getTag() instanceof Integer)) {
			return;
		}
		int position = (Integer) v.getTag();
		if (position < 0 || position >= actor.showData.getFilms().size()) {
			return;
		}
		Film film = (Film) actor.showData.getFilms().get(position);
		Intent intent = new Intent(actor.movieMain, CellMovieSelectCinema.class);
		intent.putExtra("filmID", film.getId());
		intent.putExtra("filmName", film.getName());
		intent.putExtra("cityName", actor.movieMain.cityName);
		actor.movieMain.startActivity(intent);
	}
}
