package com.uu.uunavi.uicell.balloon;

import android.view.View;

/**
 * The title's send button: the balloon's words or voice go back to the balloon page.
 */
class TitleSendListener implements View.OnClickListener {

	private final CellBalloonPublish activity;

	TitleSendListener(CellBalloonPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.stopVoicePreview();
		activity.finishWithResult();
		activity.finish();
	}
}
