/*
 * Shows a toast once saying new data was found, but only while the launch flag is set.
 */
package com.uu.uunavi.uicell;

import android.widget.Toast;

import com.uu.engine.launch.LaunchState;
import com.uu.uunavi.R;

/**
 * 启动时发现的数据更新，等首页打开后处理：清掉待办标记，提示有新数据可以下载
 */
final class UpdateCheckTask implements Runnable {

	private final CellFU1 activity;

	UpdateCheckTask(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!LaunchState.updatePending) {
			return;
		}
		// The flag is cleared first so that a later run shows no second toast.
		LaunchState.updatePending = false;
		// The toast is posted to the UI thread, so run itself does not have to be called on it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, R.string.cell_data_update_found, Toast.LENGTH_LONG).show();
			}
		});
	}
}
