/*
 * Reacts to each edit of the dropdown input after trimming. Text that is only whitespace counts as
 * empty and brings the history list back; any other text runs searchSilently with the trimmed key.
 */
package com.uu.uunavi.uicell.movie;

import android.text.Editable;
import android.view.View;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 下拉层的输入：有字时边输边查（不弹对话框），清空时换回输入历史
 */
final class MovieMainTextWatcher extends AfterTextWatcher {

	private final CellMovieMain activity;

	MovieMainTextWatcher(CellMovieMain activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString().trim();
		if (key.length() == 0) {
			activity.resultList.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.GONE);
			activity.regionList.setVisibility(View.VISIBLE);
			activity.loadRegions();
		} else {
			activity.searchSilently(key);
		}
	}
}
