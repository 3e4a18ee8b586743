/*
 * Deletes the long-pressed request row.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;
import android.widget.AdapterView;

/**
 * 新的悠密：长按一条申请，删掉它
 */
class NewYouMeItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final CellIMNewYouMe activity;

	NewYouMeItemLongClickListener(CellIMNewYouMe activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		synchronized (activity) {
			// For a position past the end, returning false leaves the long press unconsumed; true
			// marks it handled.
			if (position >= activity.entries.size()) {
				return false;
			}
			CellIMNewYouMe.removeEntry(activity, position);
		}
		return true;
	}
}
