package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

import com.uu.uunavi.R;

/**
 * The record panel's buttons: send keeps the recording (or drops it when under a second); cancel
 * throws it away, closes the panel and gives the page its voice input back.
 */
final class RecordButtonsClickListener implements View.OnClickListener {

	private final MoodBottomRecordActor actor;

	RecordButtonsClickListener(MoodBottomRecordActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View view) {
		if (actor.stopped || actor.recorder == null) {
			return;
		}
		actor.stopped = true;
		if (view.getId() == R.id.mood_send_btn) {
			actor.finishRecord();
		} else {
			actor.recorder.cancel();
			actor.setVisibility(View.GONE);
			if (actor.listener != null) {
				actor.listener.resetVoiceInput();
			}
		}
	}
}
