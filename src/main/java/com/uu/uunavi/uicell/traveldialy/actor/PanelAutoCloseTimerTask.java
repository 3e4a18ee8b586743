package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

import java.util.TimerTask;

/**
 * Once a second while the card's panel is open: after five seconds untouched the panel closes by
 * itself (not while it is locked for editing).
 */
class PanelAutoCloseTimerTask extends TimerTask {

	private final NoteSample sample;

	PanelAutoCloseTimerTask(NoteSample sample) {
		this.sample = sample;
	}

	@Override
	public void run() {
		sample.elapsed++;
		if (sample.elapsed < 5 || sample.panelLocked) {
			return;
		}
		sample.cancelTimer();
		sample.post(new Runnable() {
			@Override
			public void run() {
				sample.topBar.setVisibility(View.GONE);
				sample.panel.setVisibility(View.GONE);
				sample.bottomBar.setVisibility(View.GONE);
				sample.panelOpen = false;
			}
		});
	}
}
