/*
 * Only forwards the click; NoteSample.onPanelToggleRequest decides whether to open or close the
 * panel and what else changes.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * Opens or closes the card's panel.
 */
class PanelToggleClickListener implements View.OnClickListener {

	private final NoteSample sample;

	PanelToggleClickListener(NoteSample sample) {
		this.sample = sample;
	}

	@Override
	public void onClick(View v) {
		sample.onPanelToggleRequest();
	}
}
