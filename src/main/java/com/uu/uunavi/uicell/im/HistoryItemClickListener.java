/*
 * Forwards a tap on an add-history row to the activity's own onItemClick. A null history list, or
 * a position past its end, is ignored.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点一条添加记录：去他的身份验证页（同列表的点击）
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	private final CellIMAddPersonHistory activity;

	HistoryItemClickListener(CellIMAddPersonHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.histories != null && position < activity.histories.size()) {
			activity.onItemClick(view, position);
		}
	}
}
