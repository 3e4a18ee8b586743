package com.uu.uunavi.uicell.traveldialy;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 取消：不存这张照片，关闭本页
 */
class NewPhotosCancelClickListener extends FinishActivityClickListener {

	NewPhotosCancelClickListener(CellNoteNewPhotos activity) {
		super(activity);
	}
}
