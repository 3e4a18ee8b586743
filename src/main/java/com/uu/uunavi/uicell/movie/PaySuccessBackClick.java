package com.uu.uunavi.uicell.movie;

import android.app.Activity;

/**
 * 支付结果页标题栏的返回：关掉本页
 */
final class PaySuccessBackClick extends ConfirmOrderBackClick {

	PaySuccessBackClick(Activity activity) {
		super(activity);
	}
}
