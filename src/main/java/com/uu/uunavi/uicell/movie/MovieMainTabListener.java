/*
 * Selects the title tab whose view id was clicked, so each tab view's id has to equal its index.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 标题栏的分页（热映、即将上映、影院）：分页的 id 就是它的序号
 */
final class MovieMainTabListener implements View.OnClickListener {

	private final CellMovieMain activity;

	MovieMainTabListener(CellMovieMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(v.getId());
	}
}
