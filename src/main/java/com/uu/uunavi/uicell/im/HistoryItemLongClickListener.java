/*
 * Long-pressing an add-history entry removes it. The check and the removal run under the
 * activity's lock, so the position still points at the same entry. Returning true consumes the
 * press, so no tap follows it.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按一条添加记录：删掉它
 */
class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final CellIMAddPersonHistory activity;

	HistoryItemLongClickListener(CellIMAddPersonHistory activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		synchronized (activity) {
			if (activity.histories == null || position >= activity.histories.size()) {
				return false;
			}
			activity.removeHistory(position);
		}
		return true;
	}
}
