package com.uu.uunavi.uicell.sns;

import android.app.Activity;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * The title bar's back on the friend-permission page: closes it without a choice.
 */
class CancelClickListener extends FinishActivityClickListener {

	CancelClickListener(Activity activity) {
		super(activity);
	}
}
