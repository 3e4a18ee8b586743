package com.uu.uunavi.uicell.offline;

import android.view.View;

/**
 * 更新说明页的关闭键
 */
class FaceAdapter implements View.OnClickListener {
	final CellMapOfflineUpdateDetails activity;

	FaceAdapter(CellMapOfflineUpdateDetails activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
