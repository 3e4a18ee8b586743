/*
 * Hands the current selection to PhotoPathHolder and closes the picker.
 */
package com.uu.uunavi.uicell.sns;

import android.view.View;

import com.uu.uunavi.uicell.sns.data.PhotoPathHolder;

import java.util.ArrayList;

/**
 * 标题栏的“完成(n/9)”：与“确定”一样把选好的图片交给发表页（从资料页来时交给资料页），关闭选图页
 */
class CountClickListener implements View.OnClickListener {

	private final CellSnsAddPhoto activity;

	CountClickListener(CellSnsAddPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The selection goes to a different holder slot depending on which page opened the picker,
		// and a copy is handed over so later changes to selectedPaths don't reach it.
		if (activity.fromUserDetail) {
			PhotoPathHolder.setSelectedPaths(new ArrayList(activity.selectedPaths));
		} else {
			PhotoPathHolder.setPhotoPaths(new ArrayList(activity.selectedPaths));
		}
		PhotoPathHolder.setImagePaths(null);
		activity.finish();
	}
}
