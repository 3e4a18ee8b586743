/*
 * Cancelling the waiting dialog while the main result map changes page tells the screen's user
 * engine to cancel its current request.
 */
package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;

/**
 * 影院结果地图翻页时取消等待框：停掉这次影院查询
 */
class CinemaSearchCancelListener implements DialogInterface.OnCancelListener {

	private final CellMovieMainCinemaResultMap activity;

	CinemaSearchCancelListener(CellMovieMainCinemaResultMap activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.userEngine.cancelRequest();
	}
}
