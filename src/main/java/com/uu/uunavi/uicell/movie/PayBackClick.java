package com.uu.uunavi.uicell.movie;

import android.app.Activity;

/**
 * 确认订单、支付页标题栏的返回：关掉本页
 */
final class PayBackClick extends ConfirmOrderBackClick {

	PayBackClick(Activity activity) {
		super(activity);
	}
}
