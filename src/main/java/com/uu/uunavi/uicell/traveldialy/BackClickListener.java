package com.uu.uunavi.uicell.traveldialy;

import android.app.Activity;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 标题栏的返回：不带结果关闭本页
 */
class BackClickListener extends FinishActivityClickListener {

	BackClickListener(Activity activity) {
		super(activity);
	}
}
