package com.uu.uunavi.uicell.sns;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 修剪背景图页的返回：不换背景，关闭本页
 */
class ClipClickListener extends FinishActivityClickListener {

	ClipClickListener(SnsModifyBackgroundActivity activity) {
		super(activity);
	}
}
