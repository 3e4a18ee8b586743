package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

/**
 * Moment picture viewer: the back button closes the viewer.
 */
class ImageButtonClickListener implements View.OnClickListener {

	private final SnsSourcePictureLook activity;

	ImageButtonClickListener(SnsSourcePictureLook activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
