package com.uu.uunavi.uicell.movie;

import android.app.Activity;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 确认订单、支付页标题栏的返回：关掉本页
 */
final class ConfirmOrderBackClick extends FinishActivityClickListener {

	ConfirmOrderBackClick(Activity activity) {
		super(activity);
	}
}
