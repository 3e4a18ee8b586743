/*
 * Selects the date tab whose view id was clicked, so each tab view's id must equal its index.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 日期分页（今天、明天、后天）：分页的 id 就是它的序号
 */
final class DayTabClickListener implements View.OnClickListener {

	private final CellMovieSelectCinema activity;

	DayTabClickListener(CellMovieSelectCinema activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(v.getId());
	}
}
