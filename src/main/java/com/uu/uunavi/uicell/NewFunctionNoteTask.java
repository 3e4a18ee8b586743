/*
 * Shows the marker on the fourth tab when the given count is zero or less and the marker view
 * exists; otherwise it leaves the marker as it is.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 新功能提示：还没看过新功能（游记，次数为0）时，在发现格上显示标记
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
		// This task never hides the marker; a positive count just leaves it alone.
		if (activity.fourthTabExtraIcon != null && count <= 0) {
			activity.fourthTabExtraIcon.setVisibility(View.VISIBLE);
		}
	}
}
