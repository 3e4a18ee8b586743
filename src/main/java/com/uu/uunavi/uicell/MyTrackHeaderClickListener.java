package com.uu.uunavi.uicell;

import android.view.View;
import com.uu.uunavi.R;

/**
 * 我的足迹的“编辑”：当前那一页进入或退出编辑（可删除），按钮随之显示“完成”或“编辑”
 */
final class MyTrackHeaderClickListener implements View.OnClickListener {

	private final CellCollectionMyTrack activity;

	MyTrackHeaderClickListener(CellCollectionMyTrack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean editing = !activity.editing;
		activity.editing = editing;
		activity.editButton.setText(editing ? R.string.cell_track_edit_done : R.string.cell_track_edit);
		activity.checkPointActor.setEditing(editing);
		activity.trackLineActor.setEditing(editing);
	}
}
