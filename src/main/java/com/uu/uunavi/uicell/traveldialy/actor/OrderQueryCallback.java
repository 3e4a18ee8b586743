package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * The top bar's delete button: takes this note's page out of the pages.
 */
class OrderQueryCallback implements View.OnClickListener {

	private final NoteSample sample;

	OrderQueryCallback(NoteSample sample) {
		this.sample = sample;
	}

	@Override
	public void onClick(View v) {
		sample.requestDelete();
	}
}
