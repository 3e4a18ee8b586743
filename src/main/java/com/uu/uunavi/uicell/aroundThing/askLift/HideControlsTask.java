package com.uu.uunavi.uicell.aroundThing.askLift;

import java.util.TimerTask;

/**
 * Three seconds after being shown, the editor's title bar goes away (main thread).
 */
final class HideControlsTask extends TimerTask {

	private final CellAskLifeEditPhoto page;

	HideControlsTask(CellAskLifeEditPhoto page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.runOnUiThread(new Runnable() {
			public void run() {
				page.hideControls();
			}
		});
	}
}
