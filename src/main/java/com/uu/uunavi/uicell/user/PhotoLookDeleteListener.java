/*
 * Removes the shown picture from the list it shares with the profile page. Removing the last
 * picture in the list moves the view back one, to the new last picture; otherwise the next picture
 * takes over the same index.
 */
package com.uu.uunavi.uicell.user;

import android.view.View;

/**
 * 看自己相册图片时的“删除”：从相册（与资料页共用的列表）里去掉当前这张，显示下一张；删完了就关闭本页，
 * 资料页回来时读到删过的相册
 */
class PhotoLookDeleteListener implements View.OnClickListener {

	private final CellUserDetailPhotoLook activity;

	PhotoLookDeleteListener(CellUserDetailPhotoLook activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An index past the end of the list does nothing.
		if (activity.pictures == null || activity.currentPosition >= activity.pictures.size()) {
			return;
		}
		activity.pictures.remove(activity.currentPosition);
		if (activity.pictures.isEmpty()) {
			activity.finish();
			return;
		}
		// With 3 pictures at index 2, the removal leaves 2 pictures, so the index drops to 1.
		if (activity.currentPosition >= activity.pictures.size()) {
			activity.currentPosition = activity.pictures.size() - 1;
		}
		// The adapter is released and rebuilt before the jump, so the pages match the shorter
		// list.
		activity.adapter.release();
		activity.refreshAdapter();
		activity.showPosition(activity.currentPosition);
		activity.updatePageIndicator(activity.currentPosition);
	}
}
