/*
 * A long press on a history row opens the modify-result page only after a successful sync;
 * otherwise a toast explains why editing is unavailable.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 反馈记录列表长按一行：同步成功后才可修改，打开这条反馈的修改结果页
 */
class PlaceHistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final CellPlaceErrorHistory history;

	PlaceHistoryItemLongClickListener(CellPlaceErrorHistory history) {
		this.history = history;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (history.ugcList == null || position < 0 || position >= history.ugcList.size()) {
			// Returning false for an invalid row leaves the long press unconsumed.
			return false;
		}
		if (!history.syncSucceeded) {
			UIActivity.showToast("同步数据失败，暂时无法编辑记录");
			// Returning true consumes the long press even though no page opens.
			return true;
		}
		// Stored before the page opens so the history page still knows which record was edited
		// when the result returns.
		history.ugcRecord = (FeedbackRequest) history.ugcList.get(position);
		Intent intent = new Intent(history, CellPlaceModifyRslt.class);
		intent.putExtra("ugcInfo", history.ugcRecord);
		history.startActivityForResult(intent, 0);
		return true;
	}
}
