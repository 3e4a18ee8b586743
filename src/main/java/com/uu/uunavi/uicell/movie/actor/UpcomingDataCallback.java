/*
 * Receives film searches from the engine and keeps only page loads of type 2 with no keyword. On
 * the UI thread it stores the page, records its poster URLs and requests them. Each poster whose
 * URL is in that set triggers a row rebuild.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.os.Handler;
import android.os.Looper;

import com.uu.engine.user.movie.EngineUserListener;
import com.uu.engine.user.movie.model.Film;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.engine.user.movie.model.FilmSearchResult;

/**
 * 即将上映分页一页影片到了：列出来，再下载这页的海报
 */
final class UpcomingDataCallback implements EngineUserListener {

	private final MovieMainUpcomingActor actor;

	private final Handler handler = new Handler(Looper.getMainLooper());

	UpcomingDataCallback(MovieMainUpcomingActor actor) {
		this.actor = actor;
	}

	@Override
	public void onFilmsLoaded(final FilmSearchRequest request, final FilmSearchResult result) {
		// 只收本分页按页查的影片（按名称查的是电影主页的下拉层的）
		if (request.getFilmType() != 2 || request.getKeyword().length() > 0) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				actor.searchResult = result;
				// Clamped, so a page index of 0 or below counts as page 1.
				actor.pageIndex = Math.max(1, request.getPageIndex());
				// Shows the page before the empty check below, so a null or empty result is still
				// shown.
				actor.showData();
				if (result != null && result.getFilms().size() > 0) {
					actor.updatePaging();
					// The URL set is replaced for each page, so late posters from an earlier page
					// are ignored.
					actor.mapIds.clear();
					for (Object o : result.getFilms()) {
						actor.mapIds.add(((Film) o).getPosterUrl());
					}
					actor.getMaps();
				}
			}
		});
	}

	@Override
	public void onImageLoaded(String url) {
		// Images loaded for other pages or screens are ignored by this URL check.
		if (actor.mapIds.contains(url)) {
			actor.handler.sendEmptyMessage(0);
		}
	}
}
