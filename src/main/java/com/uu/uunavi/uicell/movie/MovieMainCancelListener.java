/*
 * When the main page's progress dialog is cancelled, it calls cancelRequest on the engine. There
 * is no refresh indicator to stop here.
 */
package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;

/**
 * 取消“正在查询”对话框：不再等图片
 */
final class MovieMainCancelListener implements DialogInterface.OnCancelListener {

	private final CellMovieMain activity;

	MovieMainCancelListener(CellMovieMain activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.engine.cancelRequest();
	}
}
