/*
 * Opens the add-result page for the tapped history record, storing the record in ugcRecord first.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.core.ugc.model.FeedbackRequest;

/**
 * 反馈记录列表的一行：打开这条反馈的结果页，结果页改了记录时回来重新加载
 */
class PlaceHistoryItemClickListener implements AdapterView.OnItemClickListener {

	private final CellPlaceErrorHistory history;

	PlaceHistoryItemClickListener(CellPlaceErrorHistory history) {
		this.history = history;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps before the list is loaded and positions outside it, e.g. position 3 with 3
		// records.
		if (history.ugcList == null || position < 0 || position >= history.ugcList.size()) {
			return;
		}
		history.ugcRecord = (FeedbackRequest) history.ugcList.get(position);
		Intent intent = new Intent(history, CellPlaceAddRslt.class);
		intent.putExtra("ugcInfo", history.ugcRecord);
		// Request code 0; the history page's result handler decides whether to reload the list.
		history.startActivityForResult(intent, 0);
	}
}
