package com.uu.uunavi.uicell.aroundThing.mood;

import java.util.TimerTask;

/**
 * A while after the mood photo preview's bars were shown, they are hidden again (on the UI
 * thread).
 */
final class PreviewHideBarsTask extends TimerTask {

	private final CellMoodPreviewPhoto page;

	PreviewHideBarsTask(CellMoodPreviewPhoto page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!page.isFinishing()) {
					page.hideControls();
				}
			}
		});
	}
}
