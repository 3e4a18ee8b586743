/*
 * When the map's wait dialog is cancelled, it calls cancelRequest on the page's user manager and
 * does nothing else.
 */
package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;

/**
 * 选影院结果地图翻页时取消等待框：停掉这次影院查询
 */
class ResultMapCancelListener implements DialogInterface.OnCancelListener {

	private final CellMovieSelectCinemaResultMap activity;

	ResultMapCancelListener(CellMovieSelectCinemaResultMap activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.userManager.cancelRequest();
	}
}
