/*
 * Removes every request.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 新的悠密的“清空”：删掉每一条悠密申请
 */
class NewYouMeTitleButtonClickListener implements View.OnClickListener {

	private final CellIMNewYouMe activity;

	NewYouMeTitleButtonClickListener(CellIMNewYouMe activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		synchronized (activity) {
			// Going from the last index down keeps the remaining indices valid as removeEntry
			// shrinks the list.
			for (int i = activity.entries.size() - 1; i >= 0; i--) {
				CellIMNewYouMe.removeEntry(activity, i);
			}
		}
	}
}
