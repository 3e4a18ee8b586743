package com.uu.uunavi.uicell.movie;

import android.app.Activity;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 支付结果页标题栏的返回：关掉本页
 */
final class PaySuccessBackClick extends FinishActivityClickListener {

	PaySuccessBackClick(Activity activity) {
		super(activity);
	}
}
