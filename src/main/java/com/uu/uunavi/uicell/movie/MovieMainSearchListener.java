/*
 * Input is trimmed first, so text made only of spaces is neither saved nor searched. The history
 * type follows currentTabType, so each tab keeps its own history.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;

import com.uu.storage.RegionRepository;

/**
 * 下拉层的“搜索”：输入的名称记进当前分页的输入历史，再按名称查
 */
final class MovieMainSearchListener implements View.OnClickListener {

	private final CellMovieMain activity;

	MovieMainSearchListener(CellMovieMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String key = activity.searchInput.getText().toString().trim();
		if (key.length() == 0) {
			return;
		}
		RegionRepository.addHistory(activity.currentTabType(), key);
		activity.hideKeyboard();
		activity.searchByName(key);
	}
}
