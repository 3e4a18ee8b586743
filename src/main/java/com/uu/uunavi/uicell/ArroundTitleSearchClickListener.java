/*
 * Hides the shortcut row, address hint, category panel and title search button, shows the search
 * panel with the history loaded, and focuses the field. ArroundEditTouchListener also triggers
 * this through performClick.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 周边页标题栏右边的搜索键：换到输入检索，显示检索记录
 */
final class ArroundTitleSearchClickListener implements View.OnClickListener {

	private final CellSearchArround activity;

	ArroundTitleSearchClickListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shortcutScrollView.setVisibility(View.GONE);
		activity.addressHintLayout.setVisibility(View.GONE);
		activity.categoryPanel.setVisibility(View.GONE);
		activity.titleSearchButton.setVisibility(View.GONE);
		activity.searchPanel.setVisibility(View.VISIBLE);
		activity.loadHistory();
		activity.categoryListView.setVisibility(View.VISIBLE);
		// Focus is requested last, once the search panel is visible.
		activity.searchEditText.requestFocus();
	}
}
