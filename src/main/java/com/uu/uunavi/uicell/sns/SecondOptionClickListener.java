package com.uu.uunavi.uicell.sns;

import android.app.Activity;

/**
 * The second option row of the friend-permission page: hands it back ("option" 2) and closes.
 */
class SecondOptionClickListener extends FirstOptionClickListener {

	SecondOptionClickListener(Activity activity) {
		super(activity);
	}

	@Override
	int option() {
		return 2;
	}
}
