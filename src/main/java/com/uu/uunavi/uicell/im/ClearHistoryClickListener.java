/*
 * Removes every history entry under the activity lock.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 添加记录页标题栏的“清空”：删掉所有添加记录
 */
class ClearHistoryClickListener implements View.OnClickListener {

	private final CellIMAddPersonHistory activity;

	ClearHistoryClickListener(CellIMAddPersonHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		synchronized (activity) {
			if (activity.histories == null) {
				return;
			}
			// Entries are removed from the end backwards, so each index is still valid when
			// removeHistory is called.
			for (int i = activity.histories.size() - 1; i >= 0; i--) {
				activity.removeHistory(i);
			}
		}
	}
}
