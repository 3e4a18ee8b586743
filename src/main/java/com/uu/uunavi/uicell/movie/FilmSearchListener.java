/*
 * Engine callbacks for the film search result page. A page of films is used only if it answers the
 * page's current name and type. On the main thread it then replaces the result, page number and
 * rows, and records the poster URLs as pending before loading them. An image callback redraws the
 * rows only for a pending URL.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Handler;
import android.os.Looper;

import com.uu.engine.user.movie.EngineUserListener;
import com.uu.engine.user.movie.model.Film;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.engine.user.movie.model.FilmSearchResult;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 影片查询结果页的一页影片到了：列出来，再下载这页的海报；海报好了重排
 */
final class FilmSearchListener implements EngineUserListener {

	private final CellMovieFilmSearchResult activity;

	private final Handler handler = new Handler(Looper.getMainLooper());

	FilmSearchListener(CellMovieFilmSearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onFilmsLoaded(final FilmSearchRequest request, final FilmSearchResult result) {
		// With no search name set, only a request whose keyword is empty matches.
		String name = activity.searchName == null ? "" : activity.searchName;
		// Replies for an older name or type are dropped, so a late reply cannot overwrite a newer
		// search.
		if (!request.getKeyword().equals(name) || request.getFilmType() != activity.searchType) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				activity.searchResult = result;
				activity.pageNo = Math.max(1, request.getPageIndex());
				showItems();
				activity.updateListState();
				activity.pendingRequests.clear();
				// A null result still clears the pending set, so later image callbacks redraw
				// nothing.
				if (result != null) {
					for (Object o : result.getFilms()) {
						activity.pendingRequests.add(((Film) o).getPosterUrl());
					}
				}
				activity.loadPendingImages();
			}
		});
	}

	private void showItems() {
		activity.buildItems();
		// The adapter is created with the first result and only notified after that.
		if (activity.listAdapter == null) {
			activity.listAdapter = new com.uu.uunavi.uicell.base.SimpleModeAdapter(activity, activity.items);
			activity.listView.setAdapter(activity.listAdapter);
		} else {
			activity.listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onImageLoaded(String url) {
		if (activity.pendingRequests.contains(url)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					showItems();
				}
			});
		}
	}
}
