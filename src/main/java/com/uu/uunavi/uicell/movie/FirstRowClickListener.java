/*
 * Click handler bound to one collected film. It opens cinema selection for that film and passes
 * its id, its name and the city name from the current account session.
 */
package com.uu.uunavi.uicell.movie;

import android.content.Intent;
import android.view.View;

import com.uu.engine.user.movie.beans.MovieCollection;
import com.uu.lib.common.AccountSession;

/**
 * 点了一行里的第一部收藏的影片：到选影院页选放映它的影院
 */
class FirstRowClickListener implements View.OnClickListener {

	private final CellMovieCollectionInfo activity;

	private final MovieCollection collection;

	FirstRowClickListener(CellMovieCollectionInfo activity, MovieCollection collection) {
		this.activity = activity;
		this.collection = collection;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CellMovieSelectCinema.class);
		// These are the same keys that MovieMainResultClickListener sends to the same screen.
		intent.putExtra("filmID", collection.getFilmId());
		intent.putExtra("filmName", collection.getName());
		intent.putExtra("cityName", AccountSession.getCurrentCity().getCityName());
		activity.startActivity(intent);
	}
}
