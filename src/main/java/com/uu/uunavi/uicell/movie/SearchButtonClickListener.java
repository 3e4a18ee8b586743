/*
 * Trims the input so whitespace-only text does nothing. Otherwise it saves the text under the
 * fixed history type 136 rather than a per-tab type, hides the keyboard and searches cinemas by
 * it.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;

import com.uu.storage.RegionRepository;

/**
 * 搜索层的“搜索”：名称记进输入历史，再按名称查这天放映这部影片的影院
 */
final class SearchButtonClickListener implements View.OnClickListener {

	private final CellMovieSelectCinema activity;

	SearchButtonClickListener(CellMovieSelectCinema activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String key = activity.searchEdit.getText().toString().trim();
		if (key.length() == 0) {
			return;
		}
		RegionRepository.addHistory(136, key);
		activity.hideKeyboard();
		activity.searchCinemas(key);
	}
}
