package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import java.io.IOException;

/**
 * Moment picture viewer: the bar's right button saves the current picture into the camera
 * folder, off the UI thread (saveLocalPicture posts its own messages).
 */
class SavePictureClickListener implements View.OnClickListener {

	private final SnsSourcePictureLook activity;

	SavePictureClickListener(SnsSourcePictureLook activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new Thread("sns-save-picture") {
			@Override
			public void run() {
				try {
					activity.saveLocalPicture();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
