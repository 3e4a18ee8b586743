/*
 * Back button of the cinema selection screen: while the city panel is visible, a press only hides
 * it, and a press with the panel gone finishes the activity.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 标题栏的返回：开着搜索层时先关掉它
 */
final class CinemaBackClickListener implements View.OnClickListener {

	private final CellMovieSelectCinema activity;

	CinemaBackClickListener(CellMovieSelectCinema activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.cityPanel.getVisibility() == View.VISIBLE) {
			activity.cityPanel.setVisibility(View.GONE);
			return;
		}
		activity.finish();
	}
}
