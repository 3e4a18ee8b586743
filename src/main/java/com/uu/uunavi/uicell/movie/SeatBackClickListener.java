package com.uu.uunavi.uicell.movie;

import android.app.Activity;

/**
 * 选座页标题栏的返回：关掉本页
 */
final class SeatBackClickListener extends ConfirmOrderBackClick {

	SeatBackClickListener(Activity activity) {
		super(activity);
	}
}
