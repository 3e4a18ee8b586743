package com.uu.uunavi.uicell.movie;

import android.app.Activity;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 电影票各页标题栏的返回：关掉本页
 */
class ConfirmOrderBackClick extends FinishActivityClickListener {

	ConfirmOrderBackClick(Activity activity) {
		super(activity);
	}
}
