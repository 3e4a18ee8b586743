/*
 * Shows a short failure toast for a mark-point save; it is posted to the UI thread, where toasts
 * are made.
 */
package com.uu.uunavi.uicell;

import android.widget.Toast;
import com.uu.uunavi.R;

/**
 * 标记点收藏失败的提示（在界面线程里）
 */
final class MarkPointFailedTask implements Runnable {

	private final CellFU1 activity;

	MarkPointFailedTask(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, R.string.cell_markpoint_save_failed, Toast.LENGTH_SHORT).show();
	}
}
