package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * The top bar's back button: closes the note pages.
 */
class BackClickListener implements View.OnClickListener {

	private final NoteSample sample;

	BackClickListener(NoteSample sample) {
		this.sample = sample;
	}

	@Override
	public void onClick(View v) {
		sample.requestEdit();
	}
}
