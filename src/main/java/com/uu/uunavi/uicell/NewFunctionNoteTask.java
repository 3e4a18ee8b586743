package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 新功能提示：还没看过新功能（次数为0）时，在周边格上显示标记
 */
final class NewFunctionNoteTask implements Runnable {

	private final CellFU1 activity;
	private final int count;

	NewFunctionNoteTask(CellFU1 activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public void run() {
		if (activity.secondTabExtraIcon != null && count <= 0) {
			activity.secondTabExtraIcon.setVisibility(View.VISIBLE);
		}
	}
}
