/*
 * Applies a new page of cinemas to the selection result map. The work is posted to the main looper
 * so the views change on the UI thread. A null or empty page only closes the dialog and keeps the
 * page already shown. Otherwise the page, its index and the shared CityManager result are
 * replaced, the markers are redrawn, and a popup is chosen. Only onCinemasLoaded does anything;
 * the film, order and image callbacks are empty.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Handler;
import android.os.Looper;

import com.uu.engine.user.movie.EngineUserListener;
import com.uu.engine.user.movie.model.CinemaList;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.engine.user.movie.model.FilmSearchResult;
import com.uu.engine.user.movie.model.SelectOrder;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

/**
 * 选影院结果地图翻页：新的一页换上地图；往前翻（pageSize 记为 3）时选中这页最后一家，往后翻时选中第一家
 */
final class CinemaPageListener implements EngineUserListener {

	private final CellMovieSelectCinemaResultMap activity;

	private final Handler handler = new Handler(Looper.getMainLooper());

	CinemaPageListener(CellMovieSelectCinemaResultMap activity) {
		this.activity = activity;
	}

	@Override
	public void onCinemasLoaded(final FilmSearchRequest request, final CinemaList result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				if (result == null || result.getCinemas().isEmpty()) {
					return;
				}
				activity.cinemaPage = result;
				activity.curPage = request.getPageIndex();
				CityManager.setCinemaResult(result);
				activity.refreshOverlay();
				activity.popupCount = result.getCinemas().size();
				// When pageSize is 3 the last cinema is selected, for example index 9 on a page of
				// 10. Any other value selects index 0.
				activity.selectedActorId = activity.pageSize == 3 ? result.getCinemas().size() - 1 : 0;
				activity.initPopupView();
				activity.showActorAt(activity.selectedActorId);
			}
		});
	}

	@Override
	public void onFilmsLoaded(FilmSearchRequest request, FilmSearchResult result) {
	}

	@Override
	public void onOrderSubmitted(SelectOrder order, String error) {
	}

	@Override
	public void onOrdersLoaded(List orders) {
	}

	@Override
	public void onImageLoaded(String url) {
	}
}
