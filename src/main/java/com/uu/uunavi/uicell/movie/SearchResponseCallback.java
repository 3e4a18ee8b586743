/*
 * Engine callback for the cinema search result page. A cinema list is used only if it answers the
 * page's current name and carries no film id. Then, on the main thread, the dialog closes, the
 * result and page index are stored, the rows are rebuilt, and the adapter is created once or
 * notified.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Handler;
import android.os.Looper;

import com.uu.engine.user.movie.EngineUserListener;
import com.uu.engine.user.movie.model.CinemaList;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 影院查询结果页的一页影院到了：列出来
 */
final class SearchResponseCallback implements EngineUserListener {

	private final CellMovieCinemaSearchResult activity;

	private final Handler handler = new Handler(Looper.getMainLooper());

	SearchResponseCallback(CellMovieCinemaSearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onCinemasLoaded(final FilmSearchRequest request, final CinemaList result) {
		// With no search name set, only a request whose keyword is empty matches.
		String name = activity.searchName == null ? "" : activity.searchName;
		if (!request.getKeyword().equals(name) || request.getFilmId().length() > 0) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				activity.searchResult = result;
				// Kept at 1 or more even if the request reports page 0.
				activity.pageIndex = Math.max(1, request.getPageIndex());
				activity.buildResultRows();
				if (activity.adapter == null) {
					activity.adapter = new SimpleModeAdapter(activity, activity.results);
					activity.resultList.setAdapter(activity.adapter);
				} else {
					activity.adapter.notifyDataSetChanged();
				}
				activity.updatePullState();
			}
		});
	}
}
