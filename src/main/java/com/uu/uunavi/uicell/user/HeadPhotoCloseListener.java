package com.uu.uunavi.uicell.user;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 看头像页的关闭：关闭本页
 */
class HeadPhotoCloseListener extends FinishActivityClickListener {

	HeadPhotoCloseListener(CellUserHeadPhotoCheck activity) {
		super(activity);
	}
}
