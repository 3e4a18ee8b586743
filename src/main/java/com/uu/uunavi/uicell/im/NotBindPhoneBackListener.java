package com.uu.uunavi.uicell.im;

/**
 * 未绑定手机页标题栏的返回：关闭页面
 */
class NotBindPhoneBackListener extends BackClickListener {

	NotBindPhoneBackListener(CellIMNotBindPhone activity) {
		super(activity);
	}
}
