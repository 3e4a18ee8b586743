package com.uu.uunavi.uicell.movie;

import android.app.Activity;

/**
 * 购买通兑票页标题栏的返回：关掉本页
 */
final class ExchangeBackClickListener extends ConfirmOrderBackClick {

	ExchangeBackClickListener(Activity activity) {
		super(activity);
	}
}
