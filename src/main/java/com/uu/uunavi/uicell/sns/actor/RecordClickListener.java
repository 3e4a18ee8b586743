package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.R;

/**
 * Record panel buttons: start begins a recording of at most maxSeconds, stop ends it and hands
 * it on (or drops it when shorter than a second).
 */
class RecordClickListener implements View.OnClickListener {

	private final SnsBottomRecordActor actor;

	RecordClickListener(SnsBottomRecordActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_speak_btn:
			if (!actor.recording) {
				actor.startRecord();
				actor.recorder.start();
			}
			break;
		case R.id.stop_speak_btn:
			if (actor.recording) {
				actor.finishRecord();
			}
			break;
		}
	}
}
