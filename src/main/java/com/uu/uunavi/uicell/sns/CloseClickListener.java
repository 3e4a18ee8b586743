package com.uu.uunavi.uicell.sns;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 编辑图片页标题栏的关闭：回到发表页（已选的图片照现在的留着）
 */
class CloseClickListener extends FinishActivityClickListener {

	CloseClickListener(CellSnsEditPhoto activity) {
		super(activity);
	}
}
