/*
 * Handles the picker's bottom buttons by writing results into SnsSelectionHolder. Confirm hands a
 * copy of the selection to the publisher or profile page, clears the image paths and finishes. Any
 * other button opens CellSnsPreviewPhoto in preview mode at position 0, showing only the selected
 * images.
 */
package com.uu.uunavi.uicell.sns;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.sns.data.SnsSelectionHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图页底部的两个按钮：“预览”在预览页里只看已选的图片；“确定”把已选的图片交给发表页（从资料页来时交给资料页）并关闭选图页
 */
class ButtonClickListener implements View.OnClickListener {

	/** 确定按钮（与 CellSnsAddPhoto 找按钮时用的是同一个ID） */
	private static final int CONFIRM_BUTTON = 2131561041;

	private final CellSnsAddPhoto activity;

	ButtonClickListener(CellSnsAddPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Copied so that later changes to activity.selectedPaths do not alter what has been handed
		// on.
		List selected = new ArrayList(activity.selectedPaths);
		if (v.getId() == CONFIRM_BUTTON) {
			// 从资料页来时交给它读的已选路径，否则交给发表页
			if (activity.fromUserDetail) {
				SnsSelectionHolder.setSelectedPaths(selected);
			} else {
				SnsSelectionHolder.setPhotoPaths(selected);
			}
			SnsSelectionHolder.setImagePaths(null);
			activity.finish();
			return;
		}
		// Preview with nothing selected does nothing.
		if (selected.isEmpty()) {
			return;
		}
		SnsSelectionHolder.setImagePaths(selected);
		// Preview gets the copy as its image list and the picker's live list as its selection.
		SnsSelectionHolder.setSelectedPaths(activity.selectedPaths);
		SnsSelectionHolder.setMode("preview");
		Intent intent = new Intent(activity, CellSnsPreviewPhoto.class);
		intent.putExtra("position", 0);
		// The preview page reads totalCnt into its maxCount, the limit shown on its confirm label.
		intent.putExtra("totalCnt", activity.maxSelectCount);
		intent.putExtra("isFromUserdetail", activity.fromUserDetail);
		intent.putExtra("selectCnt", activity.selectedCount);
		activity.startActivity(intent);
	}
}
