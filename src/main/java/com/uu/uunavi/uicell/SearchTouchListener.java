/*
 * When the finger lifts from an empty bus-route box, the history is refreshed and shown and the
 * results are hidden.
 */
package com.uu.uunavi.uicell;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点公交线路输入框：没有输入时显示检索记录
 */
final class SearchTouchListener implements View.OnTouchListener {

	private final CellSearchBusRoute activity;

	SearchTouchListener(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				&& activity.searchEditText.getText().toString().trim().length() == 0) {
			activity.refreshHistory();
			activity.historyListView.setVisibility(View.VISIBLE);
			activity.resultListView.setVisibility(View.GONE);
		}
		// Returns false so the box still gets the touch for focus and cursor placement.
		return false;
	}
}
