/*
 * Removes the photo currently shown from the selected list; an empty list closes the screen, and
 * otherwise the pager and the title refresh.
 */
package com.uu.uunavi.uicell.sns;

import android.view.View;

/**
 * 编辑图片页标题栏的操作：从已选图片里去掉当前这张（发表页回来时读到的就是剩下的）；去光了就关闭本页
 */
class RemovePhotoClickListener implements View.OnClickListener {

	private final CellSnsEditPhoto activity;

	RemovePhotoClickListener(CellSnsEditPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.photoPaths == null || activity.currentIndex >= activity.photoPaths.size()) {
			return;
		}
		activity.photoPaths.remove(activity.currentIndex);
		if (activity.photoPaths.isEmpty()) {
			activity.finish();
			return;
		}
		// Removing the last photo moves the index back: with 3 photos, removing index 2 leaves
		// index 1.
		if (activity.currentIndex >= activity.photoPaths.size()) {
			activity.currentIndex = activity.photoPaths.size() - 1;
		}
		activity.notifyPagerChanged();
		activity.showPhoto(activity.currentIndex);
		activity.showPageTitle(activity.currentIndex);
	}
}
