/*
 * Cancelling the waiting dialog on the cinema selection screen tells the screen's user manager to
 * cancel its pending request.
 */
package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;

/**
 * 取消“正在查询”对话框
 */
final class CinemaDialogCancelListener implements DialogInterface.OnCancelListener {

	private final CellMovieSelectCinema activity;

	CinemaDialogCancelListener(CellMovieSelectCinema activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.userManager.cancelRequest();
	}
}
