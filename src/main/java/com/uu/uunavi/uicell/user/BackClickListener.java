package com.uu.uunavi.uicell.user;

import android.app.Activity;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 标题栏的返回：关闭本页
 */
class BackClickListener extends FinishActivityClickListener {

	BackClickListener(Activity activity) {
		super(activity);
	}
}
