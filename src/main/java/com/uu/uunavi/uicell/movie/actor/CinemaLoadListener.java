/*
 * Receives cinema searches from the engine and drops keyword or film-specific ones. On the main
 * thread it stores the page, rebuilds the rows and updates the adapter and paging state.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.os.Handler;
import android.os.Looper;

import com.uu.engine.user.movie.EngineUserListener;
import com.uu.engine.user.movie.model.CinemaList;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;

/**
 * 影院分页一页影院到了：列出来
 */
final class CinemaLoadListener implements EngineUserListener {

	private final MovieMainCinemaActor actor;

	/**
	 * Engine callbacks can arrive off the UI thread, so every actor and view change is posted
	 * through this main-looper handler.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	CinemaLoadListener(MovieMainCinemaActor actor) {
		this.actor = actor;
	}

	@Override
	public void onCinemasLoaded(final FilmSearchRequest request, final CinemaList result) {
		// 只收本分页按页查的（不限影片、不带名称）
		if (request.getKeyword().length() > 0 || request.getFilmId().length() > 0) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				actor.cinemaData = result;
				// Clamped, so a request reporting page 0 or below counts as page 1.
				actor.pageIndex = Math.max(1, request.getPageIndex());
				if (result != null && result.getCinemas().size() > 0) {
					actor.buildCinemaItems();
					// The adapter is created on the first non-empty page and only notified after
					// that. A null or empty result leaves the rows as they were.
					if (actor.listAdapter == null) {
						actor.listAdapter = new SimpleModeAdapter(actor.movieMain, actor.cinemaItems);
						actor.listView.setAdapter(actor.listAdapter);
					} else {
						actor.listAdapter.notifyDataSetChanged();
					}
					actor.updateListState();
				}
				// Runs for empty results too, so the loading state always finishes.
				actor.onDataLoaded();
			}
		});
	}
}
