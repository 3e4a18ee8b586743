package com.uu.uunavi.uicell.user;

import android.app.Activity;

/**
 * 标题栏的关闭：关闭本页
 */
class CloseClickListener extends BackClickListener {

	CloseClickListener(Activity activity) {
		super(activity);
	}
}
