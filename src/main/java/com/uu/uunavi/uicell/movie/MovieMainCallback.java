/*
 * Engine callbacks for the main page's dropdown, limited to requests that carry a keyword; cinema
 * lists tied to a film id are skipped too. On the main thread, each accepted result closes the
 * dialog and becomes the shown list that the result click listener indexes into. It is then bound
 * to the page, and it decides whether the list or the empty view appears.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.uu.engine.user.movie.EngineUserListener;
import com.uu.engine.user.movie.model.CinemaList;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.engine.user.movie.model.FilmSearchResult;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

/**
 * 电影主页按名称查影片或影院的结果：在下拉层里列出（各分页自己的请求不带关键字，不在这里列）；
 * 列出的影片、影院留着给点击用
 */
public class MovieMainCallback implements EngineUserListener {

	private final CellMovieMain activity;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** 下拉层里列着的影片或影院 */
	List shown;

	MovieMainCallback(CellMovieMain activity) {
		this.activity = activity;
	}

	private static boolean byName(FilmSearchRequest request) {
		return request.getKeyword() != null && request.getKeyword().length() > 0;
	}

	@Override
	public void onFilmsLoaded(final FilmSearchRequest request, final FilmSearchResult result) {
		if (!byName(request)) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				// shown is replaced together with the bound rows, and a null result sets it to
				// null so taps are ignored.
				shown = result == null ? null : result.getFilms();
				activity.bindMovieList(request, result);
				showResults(result == null || result.getFilms().isEmpty());
			}
		});
	}

	@Override
	public void onCinemasLoaded(final FilmSearchRequest request, final CinemaList result) {
		// Cinema lists requested with a film id are skipped even when a keyword is set.
		if (!byName(request) || request.getFilmId().length() > 0) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				shown = result == null ? null : result.getCinemas();
				activity.bindCinemaList(request, result);
				showResults(result == null || result.getCinemas().isEmpty());
			}
		});
	}

	private void showResults(boolean empty) {
		// A result always hides the history list, and a null or empty result shows the empty view
		// instead of the list.
		activity.regionList.setVisibility(View.GONE);
		activity.resultList.setVisibility(empty ? View.GONE : View.VISIBLE);
		activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
