package com.uu.uunavi.uicell.traveldialy;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 拍照页标题栏的返回：不存记录，关闭本页
 */
class NewPhotosBackClickListener extends FinishActivityClickListener {

	NewPhotosBackClickListener(CellNoteNewPhotos activity) {
		super(activity);
	}
}
