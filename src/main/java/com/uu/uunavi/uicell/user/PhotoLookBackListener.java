package com.uu.uunavi.uicell.user;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 看相册图片页的返回：关闭本页
 */
class PhotoLookBackListener extends FinishActivityClickListener {

	PhotoLookBackListener(CellUserDetailPhotoLook activity) {
		super(activity);
	}
}
