package com.uu.uunavi.uicell.im;

/**
 * 黑名单标题栏的返回：关闭页面
 */
class BlackListBackClickListener extends BackClickListener {

	BlackListBackClickListener(CellIMBlackList activity) {
		super(activity);
	}
}
