package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * A tap on the voice card opens or closes the card's panel.
 */
class EnabledClickListener implements View.OnClickListener {

	private final NoteSampleAudio audio;

	EnabledClickListener(NoteSampleAudio audio) {
		this.audio = audio;
	}

	@Override
	public void onClick(View v) {
		audio.notifyCallBack();
	}
}
