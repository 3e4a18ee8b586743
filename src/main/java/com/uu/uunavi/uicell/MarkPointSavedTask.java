/*
 * Shows a short success toast for a mark-point save; it is run on the UI thread, where toasts are
 * made.
 */
package com.uu.uunavi.uicell;

import android.widget.Toast;
import com.uu.uunavi.R;

/**
 * 标记点收藏成功的提示（在界面线程里）
 */
final class MarkPointSavedTask implements Runnable {

	private final CellFU1 activity;

	MarkPointSavedTask(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, R.string.cell_markpoint_saved, Toast.LENGTH_SHORT).show();
	}
}
