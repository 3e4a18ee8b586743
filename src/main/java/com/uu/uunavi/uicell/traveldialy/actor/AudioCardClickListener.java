package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * A tap on the voice card opens or closes the card's panel.
 */
class AudioCardClickListener implements View.OnClickListener {

	private final NoteSampleAudio audio;

	AudioCardClickListener(NoteSampleAudio audio) {
		this.audio = audio;
	}

	@Override
	public void onClick(View v) {
		audio.notifyCallBack();
	}
}
