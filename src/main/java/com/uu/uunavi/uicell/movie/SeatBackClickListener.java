package com.uu.uunavi.uicell.movie;

import android.app.Activity;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 选座页标题栏的返回：关掉本页
 */
final class SeatBackClickListener extends FinishActivityClickListener {

	SeatBackClickListener(Activity activity) {
		super(activity);
	}
}
