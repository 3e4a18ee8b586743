package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * The voice's delete icon: stops the voice and takes it off the photo (stored at the next save).
 */
class DeleteIconClickListener implements View.OnClickListener {

	private final NoteSamplePhoto photo;

	DeleteIconClickListener(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		if (photo.audioPlayer != null && photo.audioPlayer.isPlaying()) {
			photo.audioPlayer.stop();
		}
		photo.updateDurationText();
		photo.audioStatus = photo.audioClearedStatus;
		photo.audioState = photo.idleState;
		photo.needUpdate = true;
		photo.updateViewStates();
		photo.notifyShowRightIcon(); // 录音 shows again on the card's bar
	}
}
